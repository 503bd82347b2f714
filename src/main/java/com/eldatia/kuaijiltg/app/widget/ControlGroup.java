package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 底部导航栏: 一组 ControlTab, 与 ViewPager 联动
 */
public class ControlGroup extends LinearLayout {
    private OnTabSelectListener onTabSelectListener;
    private ViewPager viewPager;

    public interface OnTabSelectListener {
        void onTabSelect(ControlTab tab, int index);
    }

    public ControlGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void clear() {
        removeAllViews();
    }

    public void addTab(ControlTab tab) {
        addView(tab);
        tab.setOnClickListener(v -> tab.setCheck(true));
    }

    public ControlTab getTab(int index) {
        return (ControlTab) getChildAt(index);
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < getChildCount() && !getTab(position).isCheck()) getTab(position).setCheck(true);
            }
        });
    }

    void onChecked(ControlTab checked) {
        int index = indexOfChild(checked);
        for (int i = 0; i < getChildCount(); i++) {
            if (i != index && getTab(i).isCheck()) getTab(i).setCheck(false);
        }
        if (viewPager != null && viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, false);
        if (onTabSelectListener != null) onTabSelectListener.onTabSelect(checked, index);
    }
}
