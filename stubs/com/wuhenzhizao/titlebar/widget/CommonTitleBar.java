// Stand-in for android-titlebar's CommonTitleBar (com.wuhenzhizao.titlebar.widget), not served by Maven Central:
// a bar with a centre title and a right text that reports its clicks to the listener. A custom view is an XML child
// of the bar tagged "leftCustomView" or "rightCustomView"; the XML attributes centerText and rightText give fixed texts.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Unlike the library's bar, this one has no left button or left text, so the listener only ever
 * hears ACTION_RIGHT_TEXT.
 */
public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_RIGHT_TEXT = 3;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final TextView centerTextView;
    private final TextView rightTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextView = new TextView(context);
        centerTextView.setTextSize(17);
        centerTextView.setSingleLine();
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(centerTextView, center);
        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(32, 0, 32, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_END);
        addView(rightTextView, right);
        rightTextView.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        });
        centerTextView.setText(text(context, attrs, "centerText"));
        rightTextView.setText(text(context, attrs, "rightText"));
    }

    private static CharSequence text(Context context, AttributeSet attrs, String name) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attr == 0) return null;
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attr});
        CharSequence text = values.getText(0);
        values.recycle();
        return text;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getLeftCustomView() {
        return findViewWithTag("leftCustomView");
    }

    public View getRightCustomView() {
        return findViewWithTag("rightCustomView");
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
