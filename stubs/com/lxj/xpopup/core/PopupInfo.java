// Stand-in for XPopup 1.9 (com.lxj.xpopup), not served by Maven Central: the options XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public XPopupCallback callback;
    /** Where an AttachPopupView is placed, moved right by offsetX px. */
    public View atView;
    public int offsetX;
}
