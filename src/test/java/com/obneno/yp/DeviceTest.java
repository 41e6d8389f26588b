/*
 * Robolectric tests of device features reached from the page: location through permissions and the
 * Baidu LocationClient, links that open other apps or show a toast when none is installed, the
 * file chooser result and the geolocation prompt. Shadows replace system services, so each test
 * installs apps, grants permissions or simulates fixes itself before checking the last url loaded
 * or the latest toast.
 */
package com.obneno.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.location.LocationClient;
import com.obneno.yp.activity.WebActivity;
import com.obneno.yp.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

/** Location, page links, the file chooser and the geolocation prompt. */
public class DeviceTest extends WebTestBase {
    /**
     * Starts as a non-null array, so the later null check proves the callback really ran and
     * handed back null.
     */
    private Uri[] chosen = {Uri.EMPTY};

    @Test
    public void locationIsAskedForThenSentOnce() throws Exception {
        WebActivity page = start();
        finishPage(page);
        // requestLocation first asks for the coarse location permission.
        control(page, "requestLocation");
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));

        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区景山前街4号");
        address.setLocality("北京市");
        // Reads the fragment's mLocationClient and, by reflection, its private geocoder, so the
        // shadow can return the test address.
        LocationClient client = ((WebFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content)).mLocationClient;
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(client)).setFromLocation(List.of(address));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both permissions are reported granted, which lets the location request go ahead.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationManager manager = page.getSystemService(LocationManager.class);
        // One simulated fix leads to one uploadLocation call whose JSON holds the latitude, the
        // longitude, the first address line as address and the locality as city.
        shadowOf(manager).simulateLocation(fix);
        assertEquals(js("uploadLocation", "{\"latitude\":39.9,\"longitude\":116.4,\"address\":\"北京市东城区景山前街4号\",\"city\":\"北京市\"}"),
                lastUrl(page));
        web(page).loadUrl("about:blank");
        // A second fix loads nothing, so the location is sent only once per request.
        shadowOf(manager).simulateLocation(fix);
        assertEquals("about:blank", lastUrl(page));
    }

    @Test
    public void pageLinksOpenAppsOrSayWhatIsMissing() {
        WebActivity page = start();
        WebView web = web(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // With checkActivities on, starting an intent that no app handles throws; the link handler
        // turns this into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
        installAppFor(dial);
        // tel: links are taken over and dialled when an app handles ACTION_DIAL.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());

        // weixin, alipays and androidamap links with no app installed are still taken over; each
        // shows its own message and nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("未检测到微信客户端，请安装后重试。", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        assertEquals("跳转支付宝支付异常", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(web, "androidamap://route"));
        assertEquals("未检测到高德地图客户端，请安装后重试。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction"));
        installAppFor(map);
        // A baidumap link opens the installed app with the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "baidumap://map/direction"));
        assertEquals(map.getData(), shadowOf(page).getNextStartedActivity().getData());
        // Ordinary http pages are left to the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.webapp.example/yp-app/#/news"));
    }

    /**
     * Registers an app for the intent with the package manager so that it resolves; the package is
     * named after the scheme, e.g. app.for.tel.
     */
    private static void installAppFor(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "app.for." + intent.getScheme();
        app.activityInfo.name = "Main";
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(manager).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void fileChooserHandsBackAFilePathOrNull() {
        WebActivity page = start();
        WebView web = web(page);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ValueCallback<Uri[]> callback = uris -> chosen = uris;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{""}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        assertTrue(chrome.onShowFileChooser(web, callback, params));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(content(page, "content://media/9", new byte[]{9})));
        assertEquals("file", chosen[0].getScheme());

        chrome.onShowFileChooser(web, callback, params);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Cancelling the chooser hands back null.
        assertNull(chosen);

        boolean[] allowed = {false};
        chrome.onGeolocationPermissionsShowPrompt("http://www.webapp.example", (origin, allow, retain) -> allowed[0] = allow);
        // The geolocation prompt answers allow true for the app's origin.
        assertTrue(allowed[0]);
    }
}
