package com.belvaro.swipemenulistview;

/**
 * Fills the menu of a SwipeMenuListView row; called once for each row view made.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
