/*
 * Shows short toasts through the Application context, so it works without an Activity but only
 * after App.onCreate has set the instance.
 */
package com.obneno.yp.util;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.obneno.yp.App;

public class ToastUtil {
    public static void ToastMessage(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    // 只在可调试的包里提示
    public static void ToastDebugMessage(String message) {
        // FLAG_DEBUGGABLE is set only for debuggable builds, so release builds show nothing here.
        if ((App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ToastMessage(message);
        }
    }
}
