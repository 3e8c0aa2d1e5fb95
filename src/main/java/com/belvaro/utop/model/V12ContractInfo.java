/*
 * Holds one service contract as a plain mutable bean: identifiers, raw and display forms of times,
 * the servant's and the user's details, fee amounts before and after discount, and a list of
 * attachment paths. No method computes anything. Every getter returns the stored field and every
 * setter overwrites it, so whoever builds the object must fill each value separately, including
 * each display string. Unset int, long and double fields read 0 and unset references read null.
 */
package com.belvaro.utop.model;

import java.util.List;

/**
 * 接收合同信息
 */
public class V12ContractInfo {

    private int contractId;
    //    ///公司名
    private String companyName;
    //    ///公司电话
    private String companyTel;
    /**
     * The setter accepts any int, and this class never checks the listed codes.
     */
    private int contractType;//服务类型（不限-0，服务年-1，服务月-2）
    /**
     * The raw creation time is stored as a long, and createTimeShow below is its text form. The
     * two are set independently, so nothing keeps them in step.
     */
    private long createTime;
    private String createTimeShow;
    private int duration;
    /**
     * This uses the same pairing as createTime: this long and effectiveTimeShow are separate
     * fields, and a caller has to update both together.
     */
    private long effectiveTime;//到期时间
    private String effectiveTimeShow;//到期时间
    /**
     * The area is stored as an int, so any fractional area must be rounded or truncated before it
     * is stored.
     */
    private int houseArea;
    //    ///服务内容描述
    private String remark;
    private int servantId;//保姆Id
    private String servantName;//保姆名字
    private String servantPhoneNo;//保姆电话
    /**
     * As with contractType, any int is stored as given, and this class enforces no transition
     * between states.
     */
    private int state;//合同状态（待退保-0，待生效-1，已生效-2，待退保-3，已退保-4）
    //服务地址
    private String userAddr;
    private String userCommunityName;
    private int userId;//用户Id
    private String userName;//用户名
    private String userPhoneNo;//用户电话
    private double orderFee;
    /**
     * This is null until setAttactmentsPaths is called.
     */
    private List<String> attactmentsPaths;

    /**
     * This amount is a double, while the deposit fields contractTotalFee and contractTotalFeeShow
     * further down are ints. Combining the two kinds of amount therefore needs an explicit
     * conversion.
     */
    private double originalTotalFee;//未打折合同总金额

    //优惠后价额平台费
    private double platformFee;

    //优惠前平台费
    private double originalPlatformFee;
    //优惠前工服费
    private double productProFee;
    //优惠前保姆类型（工服费单价+ 保险费单价）
    private String ppDiscount;
    //优惠后工服费
    private double platformSuperFee;
    //保姆产品类型（优惠后价格）
    private String psDiscount;

    //押金
    private int contractTotalFee;
    //押金打折后
    private int contractTotalFeeShow;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    /**
     * productProFee and platformSuperFee form the before-and-after pair for the same fee, and
     * ppDiscount and psDiscount are their text counterparts. All four are set independently, and
     * none is derived from another.
     */
    public double getProductProFee() {
        return productProFee;
    }

    public void setProductProFee(double productProFee) {
        this.productProFee = productProFee;
    }

    public String getPpDiscount() {
        return ppDiscount;
    }

    public void setPpDiscount(String ppDiscount) {
        this.ppDiscount = ppDiscount;
    }

    public double getPlatformSuperFee() {
        return platformSuperFee;
    }

    public void setPlatformSuperFee(double platformSuperFee) {
        this.platformSuperFee = platformSuperFee;
    }

    public String getPsDiscount() {
        return psDiscount;
    }

    public void setPsDiscount(String psDiscount) {
        this.psDiscount = psDiscount;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public int getContractTotalFee() {
        return contractTotalFee;
    }

    public void setContractTotalFee(int contractTotalFee) {
        this.contractTotalFee = contractTotalFee;
    }

    public double getOriginalTotalFee() {
        return originalTotalFee;
    }

    public void setOriginalTotalFee(double originalTotalFee) {
        this.originalTotalFee = originalTotalFee;
    }

    /**
     * The other "Show" fields are Strings, but this display value is an int, so it holds a number
     * rather than formatted text.
     */
    public int getContractTotalFeeShow() {
        return contractTotalFeeShow;
    }

    public void setContractTotalFeeShow(int contractTotalFeeShow) {
        this.contractTotalFeeShow = contractTotalFeeShow;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeShow() {
        return createTimeShow;
    }

    public void setCreateTimeShow(String createTimeShow) {
        this.createTimeShow = createTimeShow;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getEffectiveTimeShow() {
        return effectiveTimeShow;
    }

    public void setEffectiveTimeShow(String effectiveTimeShow) {
        this.effectiveTimeShow = effectiveTimeShow;
    }

    public int getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(int houseArea) {
        this.houseArea = houseArea;
    }

    public int getServantId() {
        return servantId;
    }

    public void setServantId(int servantId) {
        this.servantId = servantId;
    }

    public String getServantName() {
        return servantName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getServantPhoneNo() {
        return servantPhoneNo;
    }

    public void setServantPhoneNo(String servantPhoneNo) {
        this.servantPhoneNo = servantPhoneNo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(String userAddr) {
        this.userAddr = userAddr;
    }

    public String getUserCommunityName() {
        return userCommunityName;
    }

    public void setUserCommunityName(String userCommunityName) {
        this.userCommunityName = userCommunityName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }

    public void setUserPhoneNo(String userPhoneNo) {
        this.userPhoneNo = userPhoneNo;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(double orderFee) {
        this.orderFee = orderFee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object.
     */
    public List<String> getAttactmentsPaths() {
        return attactmentsPaths;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Later changes the caller makes to that
     * list are visible here, and null is stored as is.
     */
    public void setAttactmentsPaths(List<String> attactmentsPaths) {
        this.attactmentsPaths = attactmentsPaths;
    }

    /**
     * This is never derived from originalPlatformFee; both values arrive only through their own
     * setters.
     */
    public double getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(double platformFee) {
        this.platformFee = platformFee;
    }

    public double getOriginalPlatformFee() {
        return originalPlatformFee;
    }

    public void setOriginalPlatformFee(double originalPlatformFee) {
        this.originalPlatformFee = originalPlatformFee;
    }
}
