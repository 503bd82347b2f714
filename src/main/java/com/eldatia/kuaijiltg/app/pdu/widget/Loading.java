/*
 * Wraps a loading popup built with XPopup for the page behind a RouteHelper. The constructor
 * builds the dialog once. start and finish show or dismiss it only when its current state calls
 * for it. A back press closes the dialog and also navigates back.
 */
package com.eldatia.kuaijiltg.app.pdu.widget;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;

public class Loading {
    public BasePopupView loadingDialog;

    public Loading(RouteHelper helper) {
        if (loadingDialog == null) {

            // A touch outside cannot close the popup; only the back key can, and that takes the
            // route back as well.
            loadingDialog = new XPopup.Builder(helper.getContext())
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public boolean onBackPressed() {
                            // The dialog is dismissed before helper.backward, so a back press
                            // during loading leaves the page rather than only hiding the spinner.
                            loadingDialog.dismiss();
                            helper.backward();
                            return false;
                        }

                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void beforeShow() {

                        }
                    })
                    .asLoading("正在加载中");
        }
    }

    public void start() {
        // The isShow check keeps an already visible popup from being shown again.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.show();
        }
    }

    public boolean isShow() {
        if (loadingDialog != null) {
            return loadingDialog.isShow();
        }
        return false;
    }

    public void finish() {
        // Dismiss runs only while the popup is visible, so calling finish twice does nothing the
        // second time.
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
    }
}
