/*
 * Offers a new-user gift dialog while the deadline in "p.user.profile.deadline" (seconds) lies in
 * the future. If so, open() requests "home/newUserGift", takes rt.d.data from the reply, and shows
 * a GiftDialog of type "new" when its list is non-empty.
 */
package com.eldatia.kuaijiltg.app.pdu.utils;

import android.util.Log;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

import com.lxj.xpopup.XPopup;
import com.eldatia.kuaijiltg.app.base.BaseMainActivity;
import com.eldatia.kuaijiltg.app.model.GiftDialogBean;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.widget.dialog.GiftDialog;

public class RegisterGiftHelper {

    private static RegisterGiftHelper instance;
    private BaseMainActivity activity;

    private RegisterGiftHelper(BaseMainActivity activity) {
        this.activity = activity;
    }

    public static RegisterGiftHelper getInstance(BaseMainActivity activity) {
        if (instance == null) {
            synchronized (RegisterGiftHelper.class) {
                if (instance == null) {
                    instance = new RegisterGiftHelper(activity);
                }
            }
        }
        // Every call rebinds the singleton to the caller's activity, so the dialog attaches to the
        // activity that asked most recently.
        instance.activity = activity;
        return instance;
    }

    public void open() {
        long deadline = 0;
        try {
            // A missing or non-numeric value leaves deadline at 0, which makes the check below
            // return at once.
            deadline = Long.parseLong(Pdu.dp.get("p.user.profile.deadline"));
        } catch (Exception e) {

        }
        // The deadline is in seconds and is scaled to milliseconds to compare with the clock.
        if (System.currentTimeMillis() > deadline * 1000) {
            return;
        }
        new Api("home/newUserGift", new ApiCallBack() {
            @Override
            public void onResponse(String data, boolean isCache) {
                data = JsonUtil.getJsonData(data, "rt.d.data");
                GiftDialogBean giftDialogBean = JsonUtil.toJSONObject(data, GiftDialogBean.class);
                // isCache is not checked; any response that reaches this callback with a non-empty
                // list opens a dialog.
                if (giftDialogBean == null || giftDialogBean.list == null || giftDialogBean.list.size() <= 0)
                    return;
                new XPopup.Builder(activity).asCustom(new GiftDialog(activity, "new", giftDialogBean)).show();
            }

            @Override
            public void onError(String error) {
                // On failure the error is only logged and no dialog is shown.
                Log.e("RegisterGiftHelper", error);
            }

        }).request();
    }

}
