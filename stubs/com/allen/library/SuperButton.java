// Stand-in for SuperTextView's SuperButton (com.allen.library), not served by Maven Central: a button that draws its own shape.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SuperButton extends AppCompatButton {
    private int normalColor;
    private int pressedColor;

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        pressedColor = color;
        return this;
    }

    /** Applies the colours set before: pressed, disabled (half transparent) and normal. */
    public void setUseShape() {
        StateListDrawable shape = new StateListDrawable();
        shape.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        shape.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(normalColor & 0x80FFFFFF));
        shape.addState(new int[]{}, new ColorDrawable(normalColor));
        setBackground(shape);
    }
}
