/*
 * Runs the app's normal start-up once and prints, rather than asserts, the loaded URL, that URL's
 * cookie, the WebView's user agent and the object behind the page's control bridge, so a run shows
 * what the page receives.
 */
package com.obneno.yp;

import com.obneno.yp.activity.WebActivity;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;

/** Starts the app in its host (WebActivity under Robolectric) and prints what the screen holds. */
public class Launcher extends WebTestBase {
    @Test
    public void launch() {
        WebActivity activity = start();
        String url = lastUrl(activity);
        System.out.println("URL loaded: " + url);
        System.out.println("cookie:     " + CookieManager.getInstance().getCookie(url));
        System.out.println("user agent: " + web(activity).getSettings().getUserAgentString());
        System.out.println("bridge:     control = "
                + org.robolectric.Shadows.shadowOf(web(activity)).getJavascriptInterface("control"));
    }
}
