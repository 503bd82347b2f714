// Stand-in for XPopup 1.9 (com.lxj.xpopup), not served by Maven Central: a popup next to the view given to XPopup.Builder.atView, below it or else
// above it, lined up with its left edge (right edge when the view is on the right half), moved right by offsetX and kept on screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        popupContent.setBackground(getPopupBackground());
    }

    /** The card behind the content: white with rounded corners unless overridden. */
    protected Drawable getPopupBackground() {
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        return card;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationOnScreen(at);
        getLocationOnScreen(self);
        int ax = at[0] - self[0];
        int ay = at[1] - self[1];
        int w = popupContent.getMeasuredWidth();
        int h = popupContent.getMeasuredHeight();
        int x = ax + anchor.getWidth() / 2 > getWidth() / 2 ? ax + anchor.getWidth() - w : ax;
        x = Math.max(0, Math.min(x + popupInfo.offsetX, getWidth() - w));
        int y = ay + anchor.getHeight() + h <= getHeight() ? ay + anchor.getHeight() : ay - h;
        y = Math.max(0, Math.min(y, getHeight() - h));
        popupContent.layout(x, y, x + w, y + h);
    }
}
