/*
 * Shared harness for the web-page tests. Each test starts WebActivity through Robolectric and
 * drives the page by calling the JavaScript bridge object by reflection. Results are read as the
 * last URL the underlying android.webkit.WebView loaded, with the main looper idled first so
 * posted work has run. Started controllers and any HTTP server are kept in fields for destroyPages
 * to tear down after every test. Native graphics mode gives bitmaps real pixels, which the image
 * and QR tests rely on.
 */
package com.obneno.yp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.obneno.yp.activity.WebActivity;
import com.obneno.yp.fragment.WebFragment;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts WebActivity as the launcher does and drives its page as the web app does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class WebTestBase {
    /**
     * Holds every activity a test starts, in order; PaymentTest resumes the first of them, and
     * destroyPages walks them all.
     */
    protected final List<ActivityController<WebActivity>> started = new ArrayList<>();

    protected WebActivity start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the activity is fully
        // shown on return.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected WebActivity start() {
        // ACTION_MAIN matches how the launcher starts the app.
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Shows a page made by one of WebFragment's factories, as WebActivity shows its own. */
    protected WebActivity host(WebFragment fragment) {
        // commitNow replaces the content fragment synchronously, so the new page is in place when
        // this returns.
        WebActivity activity = start();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return activity;
    }

    protected static SharedPreferences prefs() {
        // The app's private preferences file named yp, where login stores user_id and token.
        return RuntimeEnvironment.getApplication().getSharedPreferences("yp", Context.MODE_PRIVATE);
    }

    protected static String js(String method, String param) {
        // Builds a one-argument page callback with the parameter between single quotes; for
        // example, js("scanCallback", "yp-42") gives
        // javascript:YouJueManager.getInstance().scanCallback('yp-42').
        return String.format("javascript:YouJueManager.getInstance().%s('%s')", method, param);
    }

    protected static android.webkit.WebView web(WebActivity activity) {
        // The layout holds the Tencent WebView, and the cast expects its getView() to be a
        // platform WebView, which Robolectric's shadow can then read.
        com.tencent.smtt.sdk.WebView webView = activity.findViewById(R.id.webView);
        return (android.webkit.WebView) webView.getView();
    }

    protected static String lastUrl(WebActivity activity) {
        // Idles first so work posted to the main looper has loaded its URL before it is read.
        idle();
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** The page reports itself loaded through the WebView's client. */
    protected static void finishPage(WebActivity activity) {
        android.webkit.WebView web = web(activity);
        // Robolectric's WebView does not run pages, so load completion is reported by calling the
        // client's onPageFinished with the current URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
    }

    /** Calls the page's bridge {@code control}. */
    protected static Object control(WebActivity activity, String name, Object... args) throws Exception {
        // Methods are matched by name and argument count only, so the first declared method that
        // fits is used.
        Object bridge = shadowOf(web(activity)).getJavascriptInterface("control");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                // Lets the call go through even when the bridge class or method is not public.
                method.setAccessible(true);
                Object result = method.invoke(bridge, args);
                idle();
                return result;
            }
        }
        // If no method has that name and argument count, the call throws and fails the test.
        throw new NoSuchMethodException(name);
    }

    /**
     * Set by serve and stopped in destroyPages.
     */
    private HttpServer server;

    /** Serves body at every path of a local HTTP server, and gives the server's address. */
    protected String serve(byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The exact body length goes out as Content-Length before the bytes. Every path, such
            // as /a.png or /yp.apk, gets the same body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, idling each time; the final
        // assertion fails the test if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The page's {@code control.nativeInteractionMessage}. */
    protected static void message(WebActivity page, String function, String datas) throws Exception {
        // datas is inserted raw into the JSON, so callers pass JSON text: a quoted string, an
        // object, an array or null.
        control(page, "nativeInteractionMessage", "{\"nativefunction\":\"" + function + "\",\"datas\":" + datas + "}");
    }

    /** Content that a picker hands back. */
    protected static Uri content(Activity page, String uri, byte[] bytes) {
        // Registers the bytes for that URI with Robolectric's content resolver, so the app reads
        // them when it opens the URI.
        shadowOf(page.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        return Uri.parse(uri);
    }

    protected static void idle() {
        // Runs every task on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void destroyPages() throws ReflectiveOperationException {
        for (ActivityController<WebActivity> controller : started) {
            // Runs the rest of each activity's lifecycle so no page outlives its test.
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
        // FileProvider keeps the roots of the first test's folders; each test has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
