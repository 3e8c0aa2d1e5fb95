/*
 * Holds fixed option lists for filter and sort choices, each a public static list of SimpleObject
 * pairs of a string id and a Chinese label, built once when the class is first initialized. Field
 * initializers and static blocks run in source order, so each list is created and then filled by
 * the block right after it. The lists are shared, mutable and not final, so any change one caller
 * makes is seen by every other user. Ids are unique only within a list: the same id string, such
 * as 3, means different things in different lists.
 */
package com.belvaro.utop.config;

import com.belvaro.utop.model.SimpleObject;

import java.util.ArrayList;
import java.util.List;

public class Screening {
	/**
	 * Sort options. The same labels appear in datas_px with different ids: 浏览数 is 3 here but 5
	 * there, while 收藏数 is 4 in both, so an id must be read against the list it came from.
	 */
	public static List<SimpleObject> datas_px_designer = new ArrayList<SimpleObject>();
	static {
		datas_px_designer.add(new SimpleObject("1", "口碑值"));
		datas_px_designer.add(new SimpleObject("2", "预约数"));
		datas_px_designer.add(new SimpleObject("3", "浏览数"));
		datas_px_designer.add(new SimpleObject("4", "收藏数"));
	}
	public static List<SimpleObject> datas_px = new ArrayList<SimpleObject>();
	static {
		// Ids start at 3 rather than 1, so they do not line up with list positions: index 0 holds
		// id 3.
		datas_px.add(new SimpleObject("3", "新案例"));
		datas_px.add(new SimpleObject("4", "收藏数"));
		datas_px.add(new SimpleObject("5", "浏览数"));
	}
	
	/**
	 * 数据筛选-风格
	 */
	public static List<SimpleObject> datas_fg = new ArrayList<SimpleObject>();
	static {
		// Every list that offers 不限 puts it first with id -1, so position 0 is the no-choice entry
		// and real options start at index 1.
		datas_fg.add(new SimpleObject("-1", "不限"));
		datas_fg.add(new SimpleObject("1", "现代简约"));
		datas_fg.add(new SimpleObject("2", "田园"));
		datas_fg.add(new SimpleObject("3", "欧式"));
		datas_fg.add(new SimpleObject("4", "中式"));
		datas_fg.add(new SimpleObject("5", "美式"));
		datas_fg.add(new SimpleObject("6", "地中海"));
		datas_fg.add(new SimpleObject("7", "东南亚"));
		datas_fg.add(new SimpleObject("8", "混搭"));
		datas_fg.add(new SimpleObject("9", "新古典"));
		datas_fg.add(new SimpleObject("10", "日式"));
	}
	/**
	 * 数据筛选-空间
	 */
	public static List<SimpleObject> datas_space2 = new ArrayList<SimpleObject>();
	static {
		// Ids 36 to 47 extend a numbering shared by the rz, hx, bj, space, design and forman
		// service lists and datas_tsfw. Across those lists no id from 6 up to 47 repeats.
		datas_space2.add(new SimpleObject("-1", "不限"));
		datas_space2.add(new SimpleObject("36", "客厅"));
		datas_space2.add(new SimpleObject("37", "卧室"));
		datas_space2.add(new SimpleObject("38", "书房"));
		datas_space2.add(new SimpleObject("39", "阳台"));
		datas_space2.add(new SimpleObject("40", "餐厅"));
		datas_space2.add(new SimpleObject("41", "厨房"));
		datas_space2.add(new SimpleObject("42", "卫生间"));
		datas_space2.add(new SimpleObject("43", "儿童房"));
		datas_space2.add(new SimpleObject("44", "衣帽间"));
		datas_space2.add(new SimpleObject("45", "玄关"));
		datas_space2.add(new SimpleObject("46", "过道"));
		datas_space2.add(new SimpleObject("47", "飘窗"));
	}
	/**
	 * 数据筛选-户型
	 */
	public static List<SimpleObject> datas_hx = new ArrayList<SimpleObject>();
	static {
		datas_hx.add(new SimpleObject("-1", "不限"));
		// The area bounds exist only inside the label text, with no numeric fields, so a chosen
		// size band is known only by id 12, 13 or 14.
		datas_hx.add(new SimpleObject("12", "小户型(<70㎡)"));
		datas_hx.add(new SimpleObject("13", "普通户型(70㎡-120㎡)"));
		datas_hx.add(new SimpleObject("14", "大户型(>120㎡)"));
	}
	/**
	 * 数据筛选-报价
	 */
	public static List<SimpleObject> datas_bj = new ArrayList<SimpleObject>();
	static {
		datas_bj.add(new SimpleObject("-1", "不限"));
		datas_bj.add(new SimpleObject("15", "经济方案(<100元/㎡)"));
		datas_bj.add(new SimpleObject("16", "品质方案(100元/㎡-200元/㎡)"));
		datas_bj.add(new SimpleObject("17", "奢华方案(>200元/㎡)"));
	}

	/**
	 * 数据筛选-空间
	 */
	public static List<SimpleObject> datas_space = new ArrayList<SimpleObject>();
	static {
		// Same 空间 heading as datas_space2, but with the separate id range 18 to 23, listing kinds
		// of property rather than rooms.
		datas_space.add(new SimpleObject("-1", "不限"));
		datas_space.add(new SimpleObject("18", "住宅"));
		datas_space.add(new SimpleObject("19", "别墅"));
		datas_space.add(new SimpleObject("20", "办公室"));
		datas_space.add(new SimpleObject("21", "酒店"));
		datas_space.add(new SimpleObject("22", "样板间"));
		datas_space.add(new SimpleObject("23", "商业空间"));
	}
	/**
	 * 数据筛选-工龄
	 */
	public static List<SimpleObject> datas_jy = new ArrayList<SimpleObject>();
	static {
		datas_jy.add(new SimpleObject("-1", "不限"));
		// Experience ids start at 2, not 1, so id 2 is the first real range. Neighbouring ranges
		// share end points: 3 years appears in the labels of both id 2 and id 3.
		datas_jy.add(new SimpleObject("2", "1~3年"));
		datas_jy.add(new SimpleObject("3", "3~5年"));
		datas_jy.add(new SimpleObject("4", "5~10年"));
		datas_jy.add(new SimpleObject("5", "10~20年"));
		datas_jy.add(new SimpleObject("6", "20年以上"));
	}

	/**
	 * 数据筛选-级别
	 */
	public static List<SimpleObject> datas_level = new ArrayList<SimpleObject>();
	static {
		datas_level.add(new SimpleObject("-1", "不限"));
		// datas_level and datas_level_jl below use the same ids 1 to 3 with different titles, so
		// one id value maps to a designer title or a supervisor title depending on the list.
		datas_level.add(new SimpleObject("1", "新锐设计师"));
		datas_level.add(new SimpleObject("2", "优秀设计师"));
		datas_level.add(new SimpleObject("3", "精英设计师"));
	}
	/**
	 * 数据筛选-级别 监理
	 */
	public static List<SimpleObject> datas_level_jl = new ArrayList<SimpleObject>();
	static {
		datas_level_jl.add(new SimpleObject("-1", "不限"));
		datas_level_jl.add(new SimpleObject("1", "新晋监理"));
		datas_level_jl.add(new SimpleObject("2", "优秀监理"));
		datas_level_jl.add(new SimpleObject("3", "资深监理"));
	}

	public static List<SimpleObject> datas_tsfw = new ArrayList<SimpleObject>();
	static {
		datas_tsfw.add(new SimpleObject("-1", "不限"));
		datas_tsfw.add(new SimpleObject("30", "全程指导"));
		datas_tsfw.add(new SimpleObject("31", "质量把关"));
		datas_tsfw.add(new SimpleObject("32", "方案审核"));
		datas_tsfw.add(new SimpleObject("33", "预算审核"));
		datas_tsfw.add(new SimpleObject("34", "图案审核"));
		datas_tsfw.add(new SimpleObject("35", "实时反馈"));
	}
	public static List<SimpleObject> datas_tsfw_show = new ArrayList<SimpleObject>();
	static {
		// Same ids and labels as datas_tsfw without the -1 entry, built with the three-argument
		// constructor passing false. These are separate objects from those in datas_tsfw, so
		// changing an entry in one list leaves the other unchanged.
		datas_tsfw_show.add(new SimpleObject("30", "全程指导",false));
		datas_tsfw_show.add(new SimpleObject("31", "质量把关",false));
		datas_tsfw_show.add(new SimpleObject("32", "方案审核",false));
		datas_tsfw_show.add(new SimpleObject("33", "预算审核",false));
		datas_tsfw_show.add(new SimpleObject("34", "图案审核",false));
		datas_tsfw_show.add(new SimpleObject("35", "实时反馈",false));
	}
	
	
	public static List<SimpleObject> forman_datas_tsfw = new ArrayList<SimpleObject>();
	static {
		forman_datas_tsfw.add(new SimpleObject("-1", "不限"));
		forman_datas_tsfw.add(new SimpleObject("27", "免费设计"));
		forman_datas_tsfw.add(new SimpleObject("28", "担保交易"));
		forman_datas_tsfw.add(new SimpleObject("29", "延期赔付"));
	}
	public static List<SimpleObject> forman_datas_rz = new ArrayList<SimpleObject>();
	static {
		forman_datas_rz.add(new SimpleObject("-1", "不限"));
		forman_datas_rz.add(new SimpleObject("6", "实名认证"));
		forman_datas_rz.add(new SimpleObject("7", "工艺认证"));
		forman_datas_rz.add(new SimpleObject("11", "质量质保"));
	}
	public static List<SimpleObject> forman_datas_group = new ArrayList<SimpleObject>();
	static {
		// Here -1 labels a trade, 水电工, instead of the 不限 option that other lists keep at -1, and
		// ids 1 to 4 follow it.
		forman_datas_group.add(new SimpleObject("-1", "水电工"));
		forman_datas_group.add(new SimpleObject("1", "泥瓦工"));
		forman_datas_group.add(new SimpleObject("2", "木工"));
		forman_datas_group.add(new SimpleObject("3", "油漆工"));
		// The label ends with a trailing space, so exact string comparisons against it must
		// include that space.
		forman_datas_group.add(new SimpleObject("4", "其他 "));
	}
	
	public static List<SimpleObject> formandesc_datas_tsfw = new ArrayList<SimpleObject>();
	static {
		// Repeats forman_datas_tsfw without its -1 entry and uses the two-argument constructor,
		// unlike the _show and labels2 lists.
		formandesc_datas_tsfw.add(new SimpleObject("27", "免费设计"));
		formandesc_datas_tsfw.add(new SimpleObject("28", "担保交易"));
		formandesc_datas_tsfw.add(new SimpleObject("29", "延期赔付"));
	}
	public static List<SimpleObject> design_datas_tsfw = new ArrayList<SimpleObject>();
	static {
		// Ids 24 to 26 fill the gap between datas_space at 18 to 23 and the forman service ids at
		// 27 to 29.
		design_datas_tsfw.add(new SimpleObject("24", "软装搭配"));
		design_datas_tsfw.add(new SimpleObject("25", "材料陪购"));
		design_datas_tsfw.add(new SimpleObject("26", "全程跟踪"));
	}
	public static List<SimpleObject> datas_labels = new ArrayList<SimpleObject>();
	static {
		// Uses 全部 rather than 不限 for -1. datas_labels2 below repeats ids 1 to 9 without it,
		// passing false as the third constructor argument.
		datas_labels.add(new SimpleObject("-1", "全部"));
		datas_labels.add(new SimpleObject("1", "装前准备"));
		datas_labels.add(new SimpleObject("2", "前期设计"));
		datas_labels.add(new SimpleObject("3", "主体拆改"));
		datas_labels.add(new SimpleObject("4", "水电改造"));
		datas_labels.add(new SimpleObject("5", "泥木施工"));
		datas_labels.add(new SimpleObject("6", "墙面地板"));
		datas_labels.add(new SimpleObject("7", "成品安装"));
		datas_labels.add(new SimpleObject("8", "软饰搭配"));
		datas_labels.add(new SimpleObject("9", "经验总结"));
		
	}
	public static List<SimpleObject> datas_labels2 = new ArrayList<SimpleObject>();
	static {
		datas_labels2.add(new SimpleObject("1", "装前准备",false));
		datas_labels2.add(new SimpleObject("2", "前期设计",false));
		datas_labels2.add(new SimpleObject("3", "主体拆改",false));
		datas_labels2.add(new SimpleObject("4", "水电改造",false));
		datas_labels2.add(new SimpleObject("5", "泥木施工",false));
		datas_labels2.add(new SimpleObject("6", "墙面地板",false));
		datas_labels2.add(new SimpleObject("7", "成品安装",false));
		datas_labels2.add(new SimpleObject("8", "软饰搭配",false));
		datas_labels2.add(new SimpleObject("9", "经验总结",false));
		
	}
	public static List<SimpleObject> datas_city = new ArrayList<SimpleObject>();
	static {
		// As built here, this list holds a single entry, the -1 entry 全国.
		datas_city.add(new SimpleObject("-1", "全国"));
	}
}
