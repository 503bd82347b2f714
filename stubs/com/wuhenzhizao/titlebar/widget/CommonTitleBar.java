// Stand-in for android-titlebar's CommonTitleBar (com.wuhenzhizao.titlebar.widget), not served by Maven Central:
// a bar whose right text reports its clicks to the listener.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_RIGHT_TEXT = 3;

    public interface OnTitleBarListener {
        void onClicked(android.view.View v, int action, String extra);
    }

    private final TextView rightTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(32, 0, 32, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        addView(rightTextView, params);
        rightTextView.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        });
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
