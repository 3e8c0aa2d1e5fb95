package com.belvaro.utop.model;

/**
 * 首页活动信息的显示项。MainTwoFragment 只保留一个它的列表，未读写其中的字段
 */
public class HDInformationShow {
}
