/*
 * Shows short toast messages through one shared Toast, so a new message replaces the current text
 * instead of queuing another toast.
 */
package com.eldatia.kuaijiltg.app.pdu.widget;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.eldatia.kuaijiltg.app.App;

public class Alert {

    private static Toast toast;

    public static void open(String content) {
        open(content, "");
    }

    @SuppressLint("ShowToast")
    public static void open(String content, String title) {
        // The toast is created on the first call and kept afterwards; later calls only swap its
        // text.
        if (toast == null) {
            toast = Toast.makeText(App.Companion.getContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

}
