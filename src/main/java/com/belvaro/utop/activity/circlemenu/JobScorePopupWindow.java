package com.belvaro.utop.activity.circlemenu;

import android.widget.PopupWindow;

/**
 * 工种筛选弹窗；地图页只声明了这个字段
 */
public class JobScorePopupWindow extends PopupWindow {
}
