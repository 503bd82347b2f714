/*
 * Fills a LoadSir empty-state view with an icon and a hint chosen at construction. order writes
 * each one onto the view's icon and description widgets only if it was supplied, and otherwise
 * leaves the layout's defaults.
 */
package com.eldatia.kuaijiltg.app.widget.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.kingja.loadsir.core.Transport;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class EmptyTransport implements Transport {

    private int resId;
    private String hint;

    public EmptyTransport(@DrawableRes int resId, String hint) {
        this.resId = resId;
        this.hint = hint;
    }
    public EmptyTransport(@DrawableRes int resId) {
        this.resId = resId;
    }
    public EmptyTransport(String hint) {
        this.hint = hint;
    }
    public EmptyTransport() {
    }

    @Override
    public void order(Context context, View view) {
        ImageView iv_empty_icon = view.findViewById(R.id.iv_empty_icon);
        TextView tv_empty_desc = view.findViewById(R.id.tv_empty_desc);
        // Zero means no icon was given, because the hint-only and no-arg constructors leave resId
        // at its default. A null hint likewise keeps the layout's text.
        if (resId != 0) {
            iv_empty_icon.setImageBitmap(Theme.instance().icon(resId));
        }
        if (hint != null) {
            tv_empty_desc.setText(hint);
        }

    }
}
