// Stand-in for XPopup 1.9 (com.lxj.xpopup), not served by Maven Central: a popup centred on screen on a white rounded card.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
        ((LayoutParams) popupContent.getLayoutParams()).gravity = Gravity.CENTER;
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(10 * getResources().getDisplayMetrics().density);
        popupContent.setBackground(card);
        popupContent.setClipToOutline(true);
    }
}
