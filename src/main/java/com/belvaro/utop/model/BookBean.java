/*
 * Serializable order record whose fields are strings apart from the list of image paths and the
 * list of FlowPhases. Ids, state codes, the area and both dates are held as text, so callers parse
 * or compare them as strings. Getters return the stored references and setters store the given
 * ones, so a list passed in stays shared with the caller.
 */
package com.belvaro.utop.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: BookBean
 * @Description: 订单
 * 
 */
public class BookBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Text only; the sample shows a year-month-day form, but nothing here checks or parses it.
	 */
	private String bookDate;// 申请日期 "2015-05-26"
	/**
	 * Ready-made remaining-time text; nothing here works it out from bookDate.
	 */
	private String bookRemainDate;// 到期时间 如麦剩余 "＊＊天＊＊小时"
	private String bookState;// 订单状态
	/**
	 * Set on its own, apart from bookState, so nothing here keeps the two in step.
	 */
	private String bookStateId;// 订单状态
	private String clientID;// “32wed32v”,客户ID
	private String clientName;// "姓名/名称",用户姓名,公司名称
	/**
	 * Logo and mobile are stored as given, with no format check.
	 */
	private String clientLogo;
	private String clientMobile;
	private String id;// "1",订单id
	private String serviceProviderId;// "33er21d",施工工头/服务商id
	private String serviceProviderName;// "姓名/名称",施工工头/服务商姓名/名称
	private String serviceProviderTel;// 施工工头/服务商电话
	/**
	 * Numeric text such as "100"; turning it into a number is left to callers.
	 */
	private String decorateArea;// "100",装修面积
	private String villageName;// "小区名字"
	/**
	 * Role codes are strings, so a check for a role must compare against "1", "2" or "3", not
	 * ints.
	 */
	private String servantRoleId;// 角色Id: 1:设计,2装饰公司,3施工工头
	private String servantRoleName;// 角色名字
	/**
	 * Null until set, so callers that loop over it must handle a missing list.
	 */
	private List<String> clientImgs;// 业主附加上传的图片 -(图片路径)
	/**
	 * Holds the very list that was set, so changes made through any reference show up in this
	 * bean.
	 */
	private List<FlowPhases> orderFlowPhases;// 订单流程
	private String remarks;// 用户留言备注
	/**
	 * Province, city, area and village address are kept apart; nothing here joins them into one
	 * address.
	 */
	private String provinceName;
	private String cityName;
	private String areaName;
	private String villageAddress;
	private String description;

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getBookDate() {
		return bookDate;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public String getBookState() {
		return bookState;
	}

	public void setBookState(String bookState) {
		this.bookState = bookState;
	}

	public String getBookStateId() {
		return bookStateId;
	}

	public void setBookStateId(String bookStateId) {
		this.bookStateId = bookStateId;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientLogo() {
		return clientLogo;
	}

	public void setClientLogo(String clientLogo) {
		this.clientLogo = clientLogo;
	}

	public String getClientMobile() {
		return clientMobile;
	}

	public void setClientMobile(String clientMobile) {
		this.clientMobile = clientMobile;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getDecorateArea() {
		return decorateArea;
	}

	public void setDecorateArea(String decorateArea) {
		this.decorateArea = decorateArea;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceProviderId() {
		return serviceProviderId;
	}

	public void setServiceProviderId(String serviceProviderId) {
		this.serviceProviderId = serviceProviderId;
	}

	public String getServiceProviderName() {
		return serviceProviderName;
	}

	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}

	public String getServiceProviderTel() {
		return serviceProviderTel;
	}

	public void setServiceProviderTel(String serviceProviderTel) {
		this.serviceProviderTel = serviceProviderTel;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getServantRoleId() {
		return servantRoleId;
	}

	public void setServantRoleId(String servantRoleId) {
		this.servantRoleId = servantRoleId;
	}

	public String getServantRoleName() {
		return servantRoleName;
	}

	public void setServantRoleName(String servantRoleName) {
		this.servantRoleName = servantRoleName;
	}

	public List<String> getClientImgs() {
		return clientImgs;
	}

	public void setClientImgs(List<String> clientImgs) {
		this.clientImgs = clientImgs;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<FlowPhases> getOrderFlowPhases() {
		return orderFlowPhases;
	}

	public void setOrderFlowPhases(List<FlowPhases> orderFlowPhases) {
		this.orderFlowPhases = orderFlowPhases;
	}

	public String getBookRemainDate() {
		return bookRemainDate;
	}

	public void setBookRemainDate(String bookRemainDate) {
		this.bookRemainDate = bookRemainDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getVillageAddress() {
		return villageAddress;
	}

	public void setVillageAddress(String villageAddress) {
		this.villageAddress = villageAddress;
	}

}
