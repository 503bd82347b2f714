/*
 * Handles broadcasts by registering a call-state listener with the telephony service. The listener
 * reports ringing as true and idle as false to a PausePhoneListener. Outgoing-call broadcasts and
 * every other action take the same path. setPausePhoneListener must be called before any idle or
 * ringing change arrives, because the listener calls that callback directly.
 */
package com.eldatia.kuaijiltg.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneReceiver extends BroadcastReceiver {
    Context context;
    PausePhoneListener phoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Both branches register the same listener; the action comparison changes nothing about
        // what happens.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Off-hook is ignored, so answering a call leaves the last report, true, in place until the
     * call ends and the state returns to idle.
     */
    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    phoneListener.isCallState(false);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("TAG", "onCallStateChanged: 电话11111");
                    phoneListener.isCallState(true);
                    break;
            }
        }
    };

    /**
     * The flag is true when the phone is ringing and false once it is idle again.
     */
    public interface PausePhoneListener {
        void isCallState(boolean state);
    }

    public void setPausePhoneListener(PausePhoneListener phoneListener) {
        this.phoneListener = phoneListener;
    }
}
