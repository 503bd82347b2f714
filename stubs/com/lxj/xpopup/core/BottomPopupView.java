// Stand-in for XPopup 1.9 (com.lxj.xpopup), not served by Maven Central: a popup at the bottom of the screen, full width, on a white card.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
        ((LayoutParams) popupContent.getLayoutParams()).gravity = Gravity.BOTTOM;
        popupContent.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected int getPopupWidth() {
        return LayoutParams.MATCH_PARENT;
    }
}
