/*
 * Paged-loading contract: fetch one page's list, then refresh the displayed data.
 */
package com.torterel.home.jinqiao.activity.common;

import java.util.List;

public interface IPullLoadMethod {
    public List getData(int page);
    public void notifyDataSet();
}
