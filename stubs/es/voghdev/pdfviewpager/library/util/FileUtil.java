// Stand-in for voghdev's PdfViewPager (es.voghdev.pdfviewpager), not served by Maven Central.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    public static String extractFileNameFromURL(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
