/*
 * Describes one phase of an order. It holds ids for the phase and the next phase, int flags for
 * first phase and selection, a state code, the phase code and name, a description, the fee as a
 * boxed Double with its display text, and a payCent string. It is a plain bean with no logic, so
 * the int fields read 0 and the references read null until set.
 */
package com.belvaro.utop.model;

public class V12OrderPhases {

    /**
     * The flags are ints rather than booleans, so any value can be stored. The class attaches no
     * meaning to a value beyond what callers assign.
     */
    private int firstPhraseFlag;
    private int isSelected;
    private int nextOrderPhraseId;
    private String orderCodePhase;
    private int orderPhraseId;
    private int phraseId;
    private int state;

    /**
     * This display text is set on its own and is not derived from phaseOrderFee.
     */
    private String phraseFeeShow;

    private String phaseOrderCode;
    private String phaseDesc;
    /**
     * This is a boxed Double rather than a double, so it is null until set.
     */
    private Double phaseOrderFee;
    private String phaseOrderName;

    // 自定义是否支付佣金
    private String payCent;

    public String getPayCent() {
        return payCent;
    }

    public void setPayCent(String payCent) {
        this.payCent = payCent;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getFirstPhraseFlag() {
        return firstPhraseFlag;
    }

    public void setFirstPhraseFlag(int firstPhraseFlag) {
        this.firstPhraseFlag = firstPhraseFlag;
    }

    public int getNextOrderPhraseId() {
        return nextOrderPhraseId;
    }

    public void setNextOrderPhraseId(int nextOrderPhraseId) {
        this.nextOrderPhraseId = nextOrderPhraseId;
    }

    public String getOrderCodePhase() {
        return orderCodePhase;
    }

    public void setOrderCodePhase(String orderCodePhase) {
        this.orderCodePhase = orderCodePhase;
    }

    public int getOrderPhraseId() {
        return orderPhraseId;
    }

    public void setOrderPhraseId(int orderPhraseId) {
        this.orderPhraseId = orderPhraseId;
    }

    public int getPhraseId() {
        return phraseId;
    }

    public void setPhraseId(int phraseId) {
        this.phraseId = phraseId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhraseFeeShow() {
        return phraseFeeShow;
    }

    public void setPhraseFeeShow(String phraseFeeShow) {
        this.phraseFeeShow = phraseFeeShow;
    }

    public String getPhaseOrderCode() {
        return phaseOrderCode;
    }

    public void setPhaseOrderCode(String phaseOrderCode) {
        this.phaseOrderCode = phaseOrderCode;
    }

    public String getPhaseDesc() {
        return phaseDesc;
    }

    public void setPhaseDesc(String phaseDesc) {
        this.phaseDesc = phaseDesc;
    }

    /**
     * May return null. Assigning the result to a primitive double unboxes it, which throws
     * NullPointerException when the fee was never set.
     */
    public Double getPhaseOrderFee() {
        return phaseOrderFee;
    }

    public void setPhaseOrderFee(Double phaseOrderFee) {
        this.phaseOrderFee = phaseOrderFee;
    }

    public String getPhaseOrderName() {
        return phaseOrderName;
    }

    public void setPhaseOrderName(String phaseOrderName) {
        this.phaseOrderName = phaseOrderName;
    }

}
