// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by Maven Central: the old API over the served 2.x kernel (refresh-layout-kernel), with a plain text header and footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds a kernel {@link com.scwang.smart.refresh.layout.SmartRefreshLayout} as its only child and hands it the XML
 * children. Composition rather than inheritance, so that only the old listener types appear in
 * {@code setOnRefreshListener}/{@code setOnLoadMoreListener} (Kotlin lambdas stay unambiguous).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final com.scwang.smart.refresh.layout.SmartRefreshLayout kernel;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        kernel = new com.scwang.smart.refresh.layout.SmartRefreshLayout(context);
        kernel.setRefreshHeader(new Header(context), ViewGroup.LayoutParams.MATCH_PARENT, Math.round(60 * density));
        kernel.setRefreshFooter(new Footer(context), ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * density));
        addView(kernel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflater added the XML children after the kernel: move them, in order, into a frame that is the kernel's
        // content, so that a view swapped inside it later (LoadSir wraps its target) stays laid out.
        FrameLayout content = new FrameLayout(getContext());
        // All XML children go into one content frame, even a refresh header or footer; the library
        // accepts at most three children and uses any header or footer among them as its own, with
        // the remaining child as the content.
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            removeViewAt(1);
            content.addView(child, params);
        }
        kernel.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        kernel.setEnableRefresh(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        kernel.setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        kernel.setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        kernel.setEnablePureScrollMode(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        kernel.setEnableLoadMoreWhenContentNotFull(enabled);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        kernel.setOnRefreshListener(listener == null ? null : new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        kernel.setOnLoadMoreListener(listener == null ? null : new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        kernel.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        kernel.finishLoadMore();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        kernel.finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        kernel.setNoMoreData(noMoreData);
        return this;
    }

    /** A line of text that moves with the content; the kernel tells it the state to show. */
    private abstract static class TextIndicator extends TextView implements RefreshComponent {
        TextIndicator(Context context, CharSequence text) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(14);
            setTextColor(0xFF666666);
            setText(text);
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }

        @NonNull
        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        /** As in the kernel's own components: the first color is the background, the second the text. */
        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 0) {
                setBackgroundColor(colors[0]);
            }
            if (colors.length > 1) {
                setTextColor(colors[1]);
            }
        }

        @Override
        public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }
    }

    private static final class Header extends TextIndicator implements RefreshHeader {
        Header(Context context) {
            super(context, "下拉刷新");
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            switch (newState) {
                case None:
                case PullDownToRefresh:
                case PullDownCanceled:
                    setText("下拉刷新");
                    break;
                case ReleaseToRefresh:
                    setText("释放立即刷新");
                    break;
                case RefreshReleased:
                case Refreshing:
                    setText("正在刷新…");
                    break;
                default:
                    break;
            }
        }

        @Override
        public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 500;
        }
    }

    private static final class Footer extends TextIndicator implements RefreshFooter {
        private boolean noMoreData;

        Footer(Context context) {
            super(context, "上拉加载更多");
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            if (noMoreData) {
                return;
            }
            switch (newState) {
                case None:
                case PullUpToLoad:
                case PullUpCanceled:
                    setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    setText("释放立即加载");
                    break;
                case LoadReleased:
                case Loading:
                    setText("正在加载…");
                    break;
                default:
                    break;
            }
        }

        @Override
        public int onFinish(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            if (noMoreData) {
                return 0;
            }
            setText(success ? "加载完成" : "加载失败");
            return 500;
        }

        /** Shows the end of the data instead of the pull hint; true tells the kernel this footer handles it. */
        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            if (this.noMoreData != noMoreData) {
                this.noMoreData = noMoreData;
                setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            }
            return true;
        }
    }
}
