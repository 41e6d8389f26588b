package com.obneno.yp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obneno.yp.activity.WebActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Starts WebActivity as the launcher does and drives its page as the web app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class WebTestBase {
    protected final List<ActivityController<WebActivity>> started = new ArrayList<>();

    protected WebActivity start(Intent intent) {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected WebActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected static android.webkit.WebView web(WebActivity activity) {
        com.tencent.smtt.sdk.WebView webView = activity.findViewById(R.id.webView);
        return (android.webkit.WebView) webView.getView();
    }

    protected static String lastUrl(WebActivity activity) {
        idle();
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** The page reports itself loaded through the WebView's client. */
    protected static void finishPage(WebActivity activity) {
        android.webkit.WebView web = web(activity);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
    }

    /** Calls the page's bridge {@code control}. */
    protected static Object control(WebActivity activity, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("control");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyPages() {
        for (ActivityController<WebActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }
}
