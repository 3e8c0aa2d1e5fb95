package com.belvaro.utop.execclass;

/**
 * 列表下拉菜单的固定选项
 */
public class Model {

	/** 工人列表的排序方式，位置 +1 即 sortType */
	public static final String[] SHOPLIST_THREELIST = { "默认排序", "好评优先", "距离最近" };
}
