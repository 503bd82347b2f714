// Stand-in for SuperTextView's SuperButton (com.allen.library), not served by Maven Central: a button that draws its own shape.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SuperButton extends AppCompatButton {
    private int normalColor;
    private int pressedColor;
    private Integer disableColor;
    private Integer solidColor;
    private int strokeWidth;
    private int strokeColor;
    private float cornersRadius = 4;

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

    public SuperButton setShapeSelectorDisableColor(int color) {
        disableColor = color;
        return this;
    }

    /** The selector colours are used whenever no solid colour or stroke is set, so this changes nothing. */
    public SuperButton setShapeUseSelector(boolean use) {
        return this;
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    /** In dp. */
    public SuperButton setShapeStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** In dp. */
    public SuperButton setShapeCornersRadius(float radius) {
        cornersRadius = radius;
        return this;
    }

    /**
     * Applies the shape set before: a solid colour with an optional stroke on rounded corners, or else the selector
     * colours for pressed, disabled (the one set, or else the normal one half transparent) and normal.
     */
    public void setUseShape() {
        if (solidColor != null || strokeWidth > 0) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(cornersRadius * density);
            shape.setColor(solidColor == null ? 0 : solidColor);
            shape.setStroke(Math.round(strokeWidth * density), strokeColor);
            setBackground(shape);
            return;
        }
        StateListDrawable shape = new StateListDrawable();
        shape.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        shape.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(disableColor != null ? disableColor : normalColor & 0x80FFFFFF));
        shape.addState(new int[]{}, new ColorDrawable(normalColor));
        setBackground(shape);
    }
}
