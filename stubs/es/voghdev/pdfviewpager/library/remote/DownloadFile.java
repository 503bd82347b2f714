// Stand-in for voghdev's PdfViewPager (es.voghdev.pdfviewpager), not served by Maven Central: fetches a PDF to a file.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
