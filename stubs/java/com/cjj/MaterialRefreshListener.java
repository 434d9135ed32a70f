// Stand-in for MaterialRefreshListener (com.cjj MaterialRefreshLayout): told when the user pulls to refresh or to load more.
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    // 上拉加载更多，只有 setLoadMore(true) 时才会调用
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
