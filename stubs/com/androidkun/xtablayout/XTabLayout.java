// Stand-in for XTabLayout (com.androidkun.xtablayout), not served by Maven Central: a scrollable strip of text tabs with a line under the selected one, optionally driven by a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of TextView tabs. Selection always goes through selectTab, which flips each
 * view's selected state, calls the listener, moves any attached pager, scrolls and redraws the
 * strip, and the strip's dispatchDraw paints the line under the selected tab. Unlike the library,
 * where the indicator slides to its new tab, here it jumps at once.
 */
public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private XTabLayout parent;
        private final TextView view;
        private CharSequence text;
        private int position = -1;

        private Tab(XTabLayout parent) {
            this.parent = parent;
            view = parent.createTabView(this);
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a XTabLayout");
            }
            parent.selectTab(this);
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selected == this;
        }
    }

    /** Holds the tab views and draws the indicator line under the selected one. */
    private final class Strip extends LinearLayout {
        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (selected != null && selected.view.getParent() == this && selected.view.getWidth() > 0) {
                View tab = selected.view;
                canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }

    private final Strip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private Tab selected;
    private ColorStateList tabTextColors;
    private OnTabSelectedListener listener;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }

        @Override
        public void onInvalidated() {
            populateFromPager();
        }
    };
    /**
     * Only onPageSelected is handled, so the indicator changes when the page settles and does not
     * follow a swipe, unlike the library, which moves it with the scroll offset.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Tab tab = getTabAt(position);
            if (tab != null && tab != selected) {
                selectTab(tab);
            }
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            if (pager == viewPager) {
                observeAdapter(newAdapter);
                populateFromPager();
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to HorizontalScrollView, so the library's own XML tab attributes are
     * ignored here. Indicator height is 2 dp, tab padding is 12 dp and the indicator is black
     * until setSelectedTabIndicatorColor is called.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(2 * density);
        tabPadding = Math.round(12 * density);
        indicatorPaint.setColor(0xFF000000);
        setHorizontalScrollBarEnabled(false);
        // Tabs that fit share the whole width; more tabs than fit scroll.
        setFillViewport(true);
        strip = new Strip(context);
        super.addView(strip, -1, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        strip.invalidate();
    }

    public void setTabTextColors(ColorStateList colors) {
        tabTextColors = colors;
        if (colors != null) {
            for (Tab tab : tabs) {
                tab.view.setTextColor(colors);
            }
        }
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        setTabTextColors(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor}));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds {@code tab} at the end; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different XTabLayout");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (select) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        for (Tab tab : tabs) {
            tab.parent = null;
            tab.position = -1;
            tab.view.setSelected(false);
        }
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    /** One tab per page of the pager's adapter, kept in step with the pager both ways. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            observeAdapter(null);
            removeAllTabs();
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        observeAdapter(pager.getAdapter());
        populateFromPager();
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void populateFromPager() {
        removeAllTabs();
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    private TextView createTabView(final Tab tab) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(tabPadding, 0, tabPadding, 0);
        if (tabTextColors != null) {
            view.setTextColor(tabTextColors);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab.parent != null) {
                    tab.select();
                }
            }
        });
        return view;
    }

    private void selectTab(Tab tab) {
        if (tab == selected) {
            if (tab != null && listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        tab.view.setSelected(true);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getCurrentItem() != tab.position
                && tab.position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(tab.position);
        }
        scrollToTab(tab);
        strip.invalidate();
    }

    private void scrollToTab(Tab tab) {
        View view = tab.view;
        if (getWidth() > 0 && view.getWidth() > 0) {
            smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
        }
    }
}
