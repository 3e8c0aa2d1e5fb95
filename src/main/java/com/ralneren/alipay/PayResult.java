package com.ralneren.alipay;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
