// Stand-in for voghdev's PdfViewPager (es.voghdev.pdfviewpager), not served by Maven Central. A PDF renderer is not
// rebuilt: this adapter counts the pages of the file and shows one numbered page each, or none for a file that is no PDF.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFPagerAdapter extends PagerAdapter {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-z])");

    private final Context context;
    private int pages;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        try {
            String pdf = new String(Files.readAllBytes(Paths.get(pdfPath)), StandardCharsets.ISO_8859_1);
            for (Matcher page = PAGE.matcher(pdf); pdf.startsWith("%PDF") && page.find(); ) {
                pages++;
            }
        } catch (IOException e) {
            pages = 0;
        }
    }

    @Override
    public int getCount() {
        return pages;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.WHITE);
        page.setText((position + 1) + " / " + pages);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Nothing is held open: the file was read whole. */
    public void close() {
    }
}
