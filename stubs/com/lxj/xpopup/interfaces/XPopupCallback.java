// Stand-in for XPopup 1.9 (com.lxj.xpopup), not served by Maven Central: lifecycle callback of a popup.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onCreated();

    void beforeShow();

    void onShow();

    void onDismiss();

    /** Returning true consumes the back key; otherwise the popup dismisses itself if allowed. */
    boolean onBackPressed();
}
