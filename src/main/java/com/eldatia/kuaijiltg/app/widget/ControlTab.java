package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

/**
 * 底部导航的一个标签: 图标 + 文字, 选中与未选中两种样式
 */
public class ControlTab extends LinearLayout {
    private final ImageView icon;
    private final TextView text;
    private Build build = new Build();
    private boolean check;

    public ControlTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        int size = DisplayUtil.dip2px(context, 24);
        addView(icon, new LayoutParams(size, size));
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public ControlTab build(Build build) {
        this.build = build;
        text.setText(build.text);
        setCheck(check);
        return this;
    }

    public CharSequence getText() {
        return text.getText();
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * 选中时同组其它标签取消选中
     */
    public void setCheck(boolean check) {
        this.check = check;
        if (build.normalIcon != 0) icon.setImageBitmap(Theme.instance().icon(check ? build.focusIcon : build.normalIcon));
        if (build.normalColor != 0) text.setTextColor(Theme.instance().color(check ? build.focusColor : build.normalColor));
        if (check && getParent() instanceof ControlGroup) ((ControlGroup) getParent()).onChecked(this);
    }

    public static class Build {
        private int normalIcon, focusIcon, normalColor, focusColor;
        private String text;

        public Build setIcon(@DrawableRes int normal, @DrawableRes int focus) {
            normalIcon = normal;
            focusIcon = focus;
            return this;
        }

        public Build setTextColor(@ColorRes int normal, @ColorRes int focus) {
            normalColor = normal;
            focusColor = focus;
            return this;
        }

        public Build setText(String text) {
            this.text = text;
            return this;
        }
    }
}
