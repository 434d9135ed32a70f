// Stand-in for SwipeMenuCreator (com.baoyz.swipemenulistview): fills the menu that a row of SwipeMenuListView swipes open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
