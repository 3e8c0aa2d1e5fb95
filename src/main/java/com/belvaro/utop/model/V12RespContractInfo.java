/*
 * Extends UTopBaseResp with one contract's details, that contract's list of phase orders, and two
 * coupon counts. Fields are declared beside their accessors, and unset counts read 0.
 */
package com.belvaro.utop.model;

import java.util.List;

public class V12RespContractInfo extends UTopBaseResp {
    /**
     * Stored by reference; it is null until setPhaseOrders is called.
     */
    private List<V12OrderPhases> phaseOrders;

    public List<V12OrderPhases> getPhaseOrders() {
        return phaseOrders;
    }

    public void setPhaseOrders(List<V12OrderPhases> phaseOrders) {
        this.phaseOrders = phaseOrders;
    }

    private V12ContractInfo contractInfo;

    public V12ContractInfo getContractInfo() {
        return contractInfo;
    }

    public void setContractInfo(V12ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
    }

    private int noCouponNum;
    private int couponNum;

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getNoCouponNum() {
        return noCouponNum;
    }

    public void setNoCouponNum(int noCouponNum) {
        this.noCouponNum = noCouponNum;
    }
}
