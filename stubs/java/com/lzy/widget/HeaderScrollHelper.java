// Stand-in for HeaderScrollHelper (com.lzy.widget): how HeaderViewPager asks the current page for the view that scrolls.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
