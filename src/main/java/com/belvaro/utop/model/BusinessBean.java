package com.belvaro.utop.model;

/**
 * 分类下的一项业务类型（MClassificationBusiness.businessTypeList 的元素）；没有调用者读它的字段
 */
public class BusinessBean {
}
