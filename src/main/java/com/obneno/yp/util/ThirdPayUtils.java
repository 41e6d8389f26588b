/*
 * Runs Alipay payment for an order string and reports the outcome as a bare String event on
 * EventBus.
 */
package com.obneno.yp.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class ThirdPayUtils {
    // 支付宝支付需在子线程调用，结果以 pay_success / pay_fail 在主线程发出
    public static void aliPay(Activity activity, String orderInfo) {
        new Thread(() -> {
            // payV2 blocks until the Alipay flow ends, which is why it runs on a worker thread;
            // true asks Alipay to show its loading view.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // Only resultStatus 9000 counts as success; any other or missing status posts
            // pay_fail.
            String event = TextUtils.equals(result.get("resultStatus"), "9000") ? "pay_success" : "pay_fail";
            // The event is posted as a plain String, so only subscribers taking String receive it.
            activity.runOnUiThread(() -> EventBus.getDefault().post(event));
        }).start();
    }
}
