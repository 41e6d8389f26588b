// Stand-in for the AllPay billing SDK (a payment service, not rebuilt here): pay() answers the
// calling activity as the SDK's pay screen does, onActivityResult(100, 200, pay_result), and the
// answer is unpaid unless a test's own call has set setPaid(true).
package com.allpayx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class AllPayEngine {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        AllPayEngine.paid = paid;
    }

    public static void pay(Activity activity, String tn, boolean debug) {
        Intent result = new Intent().putExtra("pay_result", "{\"state\":\"" + (paid ? "success" : "fail") + "\"}");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                java.lang.reflect.Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, 100, 200, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
