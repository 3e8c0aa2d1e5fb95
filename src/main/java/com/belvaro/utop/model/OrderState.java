/*
 * Names int order-state codes as static constants, valued 1 through 8 and then 10, so code can
 * test states by name instead of by number.
 */
package com.belvaro.utop.model;

public class OrderState {	
	//待支付
	public static final int WAITING_PAY = 1;
	//待发货
	public static final int WAITING_DELIVER = 2;
	//已发货
	public static final int HAS_BEEN_DELIVER = 3;
	//交易完成
	public static final int DEAL_FINISH = 4;
	//已关闭
	public static final int HAS_BEEN_CLOSE = 5;
	//申请取消中
	public static final int APPLYING_CANCLE = 6;
	//已取消
	public static final int HAS_BEEN_CANCLE = 7;
	//支付失败
	public static final int PAY_FAILURE = 8;

	//部分支付
	public static final int PART_PAY = 10;

}
