/*
 * Holds one decoration price setup: grade, content type, house type and style as int codes, two
 * int switches for pricing and formula display, and the text of one default project line. Unlike
 * the other models here it does not implement Serializable, and its fields are package-private
 * with capitalised names. Price, unit, formula and description are all strings, so any numeric use
 * needs parsing by callers.
 */
package com.belvaro.utop.model;

/**
 * 
 * @ClassName: DecorationProject
 * 
 */
public class DecorationProject {
	/**
	 * Unset int codes read as 0, which matches none of the listed values.
	 */
	int GradeType;// "1",配置等级: 1初级,2中级,3高级
	int ContentType;// "1",项目内容: 1普通项目内容,2第三级户型项目内容
	int HouseType;// "1",户型: 1:两室一厅,2:三室一厅,3:错层/跃层,4:别墅
	int StyleType;// "1",风格: 1:欧式,2:中式,3:美式,4:地中海风格,5:东南亚,6:北欧风格
	/**
	 * An unset IsPrice reads as 0, the greyed request-order case.
	 */
	int IsPrice;// 1默认部分是否要钱.如果是1，则右下角按钮立即下单，单价处显示要钱，且要点亮外观.如果=0，则按钮 请求下单,.单价处显示包含，且外观 置灰
	int IsFormula;// "1",默认部分是否显示公式: 1是,0否

	// 默认项目部分显示 (多个集合)
	/** {"ProjectName":"主材费",,--项目名字 **/
	/** "ThePrice":"0",--单价 **/
	/** "TheUnit":"平方",--计量单位 **/
	/**  "TheFormula":"",--项目计算公式 **/
	/**  "TheDesc":"0",--显示的描述 **/
	String ProjectName;
	/**
	 * Field names match the sample keys above, including the capital first letter.
	 */
	String ThePrice;
	String TheUnit;
	String TheFormula;
	String TheDesc;

	public int getGradeType() {
		return GradeType;
	}

	public void setGradeType(int gradeType) {
		GradeType = gradeType;
	}

	public int getContentType() {
		return ContentType;
	}

	public void setContentType(int contentType) {
		ContentType = contentType;
	}

	public int getHouseType() {
		return HouseType;
	}

	public void setHouseType(int houseType) {
		HouseType = houseType;
	}

	public int getStyleType() {
		return StyleType;
	}

	public void setStyleType(int styleType) {
		StyleType = styleType;
	}

	public int getIsPrice() {
		return IsPrice;
	}

	public void setIsPrice(int isPrice) {
		IsPrice = isPrice;
	}

	public int getIsFormula() {
		return IsFormula;
	}

	public void setIsFormula(int isFormula) {
		IsFormula = isFormula;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public String getThePrice() {
		return ThePrice;
	}

	public void setThePrice(String thePrice) {
		ThePrice = thePrice;
	}

	public String getTheUnit() {
		return TheUnit;
	}

	public void setTheUnit(String theUnit) {
		TheUnit = theUnit;
	}

	public String getTheFormula() {
		return TheFormula;
	}

	public void setTheFormula(String theFormula) {
		TheFormula = theFormula;
	}

	public String getTheDesc() {
		return TheDesc;
	}

	public void setTheDesc(String theDesc) {
		TheDesc = theDesc;
	}
}
