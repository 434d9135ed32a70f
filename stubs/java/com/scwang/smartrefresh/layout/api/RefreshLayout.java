// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api): what a refresh listener may end.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    // delayed 毫秒后结束刷新（success 为 false 表示刷新失败，这里不另外显示）
    RefreshLayout finishRefresh(int delayed, boolean success);
}
