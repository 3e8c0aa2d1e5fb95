/*
 * Holds Alipay order fields: partner, seller, body, subject, fee, order id, callback URL.
 */
package com.ralneren.common.modle;

public class AliPayInfo {
    public String PARTNER;
    public String SELLER;
    public String body;
    public String subject;
    public String payFee;
    public String payOrderId;
    public String callBackUrl;
}
