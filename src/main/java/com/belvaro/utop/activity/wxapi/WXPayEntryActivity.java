package com.belvaro.utop.activity.wxapi;

/**
 * 微信支付的回应送到这里，处理同 WXEntryActivity
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
