// Stand-in for SwipeMenu (com.baoyz.swipemenulistview): the buttons behind one row of SwipeMenuListView.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
