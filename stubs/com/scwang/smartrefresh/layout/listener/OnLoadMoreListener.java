// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by Maven Central: called when the user pulls up to load more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
