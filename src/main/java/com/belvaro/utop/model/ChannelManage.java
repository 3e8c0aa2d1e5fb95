/*
 * Builds, once when the class loads, the default list of ten channels: an entry with id -1 named
 * 全部, then ids 1 to 9.
 */
package com.belvaro.utop.model;

import java.util.ArrayList;
import java.util.List;

public class ChannelManage {
	/** 默认的用户选择频道列表 **/
	public static List<ChannelItem> defaultUserChannels;
	/**
	 * This class never assigns it, so it stays null until other code does.
	 */
	public static ChannelManage channelManage;

	static {
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultUserChannels.add(new ChannelItem(-1, "全部", 1, 1));
		defaultUserChannels.add(new ChannelItem(1, "装前准备", 2, 0));
		defaultUserChannels.add(new ChannelItem(2, "前期设计", 3, 0));
		defaultUserChannels.add(new ChannelItem(3, "主体拆改", 4, 0));
		defaultUserChannels.add(new ChannelItem(4, "水电改造", 5, 0));
		defaultUserChannels.add(new ChannelItem(5, "泥木施工", 6, 0));
		defaultUserChannels.add(new ChannelItem(6, "墙面地板", 7, 0));
		defaultUserChannels.add(new ChannelItem(7, "成品安装", 8, 0));
		defaultUserChannels.add(new ChannelItem(8, "软饰搭配", 9, 0));
		defaultUserChannels.add(new ChannelItem(9, "经验总结", 10, 0));
	}

}
