package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK's PayTask (a billing service, not rebuilt here). Every
 * payment answers unpaid (resultStatus 6001, the SDK's "cancelled by the user"); only a test's
 * own call to {@link #setNextResult} makes the next payment answer otherwise.
 */
public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Takes the signed order string and blocks until the payment ends; answers its result string. */
    public String pay(String orderInfo) {
        // Answers at once, whatever orderInfo holds; the SDK opens a payment screen and waits for
        // the user.
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }

    /** For tests only: the result string that the next call to pay answers. */
    public static void setNextResult(String result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
