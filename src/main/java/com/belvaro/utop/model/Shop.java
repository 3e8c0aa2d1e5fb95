/*
 * Holds a collected shop as shown in a list, read-only: name, small image, rating, distance,
 * collection and browse counts, and certifications. The certification list is declared as
 * ArrayList rather than List.
 */
package com.belvaro.utop.model;

import java.util.ArrayList;

/**
 * 收藏的商铺
 */
public class Shop {
	private String shopName;
	private String shopLitimgPath;//商铺小图
	private float shopLevel;
	private double distance;//-1 无法定位
	private int collectPoints;
	private int browsePoints;
	private ArrayList<Authz> shopIdentificationType;//认证

	public String getShopName() {
		return shopName;
	}
	public String getShopLitimgPath() {
		return shopLitimgPath;
	}
	public float getShopLevel() {
		return shopLevel;
	}
	public double getDistance() {
		return distance;
	}
	public int getCollectPoints() {
		return collectPoints;
	}
	public int getBrowsePoints() {
		return browsePoints;
	}
	public ArrayList<Authz> getShopIdentificationType() {
		return shopIdentificationType;
	}
}
