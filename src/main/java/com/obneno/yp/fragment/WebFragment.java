/*
 * Hosts one route of a hash-routed web app in a WebView and links it to native features. initView
 * builds the address from the route argument, loads it and exposes WebAppInterface to scripts as
 * "control". Through it the page asks for storage, login state, payments, sharing, photos, QR
 * scanning, location and status-bar changes. Native code answers by loading javascript: calls on
 * YouJueManager.getInstance(), mostly through loadMethod, which drops calls until onPageFinished
 * sets isPageFinished. EventBus links instances, so registration in initView must stay paired with
 * unregistration in onDestroy; other screens return results through onActivityResult, library
 * callbacks or onResume.
 */
package com.obneno.yp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allpayx.sdk.AllPayEngine;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.king.zxing.CaptureActivity;
import com.king.zxing.util.CodeUtils;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obneno.yp.App;
import com.obneno.yp.Constants;
import com.obneno.yp.R;
import com.obneno.yp.activity.WebActivity;
import com.obneno.yp.bean.ArtSearchBean;
import com.obneno.yp.bean.ArticleResourceBean;
import com.obneno.yp.bean.BaseWebMessage;
import com.obneno.yp.bean.EventBean;
import com.obneno.yp.bean.ImageBean;
import com.obneno.yp.bean.LocationBean;
import com.obneno.yp.bean.MemberDTO;
import com.obneno.yp.bean.MpPayBean;
import com.obneno.yp.bean.OrderInfoBean;
import com.obneno.yp.bean.PhotoBean;
import com.obneno.yp.bean.ResponseObject;
import com.obneno.yp.bean.ShareBean;
import com.obneno.yp.bean.TNPayBean;
import com.obneno.yp.bean.UpdateBean;
import com.obneno.yp.bean.UserInfoBean;
import com.obneno.yp.bean.WebEventSyncBean;
import com.obneno.yp.bean.WeixinBean;
import com.obneno.yp.bean.WeixinPayBean;
import com.obneno.yp.download.MyProvider;
import com.obneno.yp.util.Base64Util;
import com.obneno.yp.util.DownPicUtil;
import com.obneno.yp.util.FileUtils;
import com.obneno.yp.util.GlideEngine;
import com.obneno.yp.util.ImageUtils;
import com.obneno.yp.util.SPUtils;
import com.obneno.yp.util.ThirdPayUtils;
import com.obneno.yp.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebFragment extends BaseFragment {
    /**
     * Request code that showImageChooser hands to startActivityForResult; onActivityResult matches
     * it to pass the picked file back to the WebView's pending file-chooser callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Hash route appended to the base address, such as "?#/followPage". Several methods compare it
     * verbatim to switch per-page behaviour, so routes must match these literals exactly, query
     * part included.
     */
    private String route;
    /**
     * Address of the last page that finished loading; onEvent tests it with contains() to decide
     * whether an event concerns this instance. It is null until the first onPageFinished, which
     * the event handlers guard against with isEmpty.
     */
    private String loadedUrl;
    private String url;
    /**
     * True between onPageFinished and the next onPageStarted. loadMethod only queues script calls
     * while it is set, so calls made during a load are dropped rather than delayed.
     */
    private boolean isPageFinished = false;
    /**
     * Follows onResume and onPause so that onPageFinished only touches the status bar while this
     * fragment is on screen.
     */
    private boolean isVisibleToUser = false;
    private ArtSearchBean artSearchBean;
    private String see_user_id;
    private List<ArticleResourceBean> articleResourceBeans;
    /**
     * Depth of the screen hosting this page, returned to scripts by getPageLevel; clearLoginInfo
     * closes the activity when it is above 1.
     */
    private int pageLevel = 1;
    /**
     * Remembers the page's last status-bar request so onPageFinished, through
     * showStatusBarEnableKeyboard, reapplies it after each load.
     */
    private boolean fullScreen =false;
    /**
     * Set when a mini-program payment is launched; the next onResume reports the outcome once and
     * clears it. miniPaySuccess is filled in meanwhile by the event_pay event.
     */
    boolean miniPay =false;
    private boolean miniPaySuccess = false;

    // 保存到文件后插入系统图库
    Handler handler = new Handler() {
        // Receives a saved image path in msg.obj and registers it with the media store, titled by
        // the last path segment: for "/storage/emulated/0/lb/42.png" the title is "42.png". The
        // no-argument Handler binds to the looper of the thread that created the fragment, so the
        // insert and its toast run there even when the file was written on another thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String filePath = (String) msg.obj;
            String[] split = filePath.split("/");
            String fileName = split[split.length - 1];
            try {
                MediaStore.Images.Media.insertImage(App.getInstance().getContentResolver(), filePath, fileName, null);
                ToastUtil.ToastMessage("图片保存图库成功");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.ToastMessage("图片保存失败");
            }
        }
    };

    /**
     * Creates a fragment for a route only; initView then reads it, and pageLevel falls back to 1.
     */
    public static WebFragment newInstance(String route) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("route", route);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds a nesting level and a string payload. The payload is stored only when non-empty, and
     * initView reads it as a string only for the "?#/wikisDetail" route, where it becomes
     * see_user_id. Routes whose data is Parcelable must come through newInstance(Bundle).
     */
    public static WebFragment newInstance(String route, String datas, int level) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("route", route);
        bundle.putInt("pageLevel", level);
        if (!TextUtils.isEmpty(datas)) {
            bundle.putString("datas", datas);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses a caller-built bundle as the arguments. This is how Parcelable "datas" for the search
     * and gallery routes reach initView.
     */
    public static WebFragment newInstance(Bundle bundle) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No arguments: initView skips argument parsing, route stays null and the base home address is
     * loaded unchanged.
     */
    public static WebFragment newInstance() {
        return new WebFragment();
    }

    /**
     * Only lasts if initView runs without arguments; with arguments, initView overwrites pageLevel
     * with the "pageLevel" entry, defaulting to 1.
     */
    public void setPageLevel(int pageLevel) {
        this.pageLevel = pageLevel;
    }

    @Override
    protected void initView() {
        // This registration must be matched by the unregister in onDestroy; otherwise EventBus
        // keeps delivering events to a fragment whose webView is null.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            route = getArguments().getString("route");
            // Each route decides what "datas" holds: a user id string for the wiki detail page, an
            // ArtSearchBean for the search results page and a list of ArticleResourceBean for the
            // picture detail page. Scripts later read them through getSeeUserInfo, getSearchParams
            // and getGalleryUrls.
            if (TextUtils.equals(route, "?#/wikisDetail")) {
                see_user_id = getArguments().getString("datas");
            } else if (TextUtils.equals(route, "?#/searchPage?isNextPage=1")) {
                artSearchBean = getArguments().getParcelable("datas");
            }
            pageLevel = getArguments().getInt("pageLevel", 1);
            if (TextUtils.equals(route, "?#/picDetail")) {
                articleResourceBeans = getArguments().getParcelableArrayList("datas");
            }
        }
        // Settings and the bridge must be installed before the loadUrl below, or the first page
        // load would run without the "control" object.
        initWebView();
        // Returning false leaves touch handling to the WebView. On the follow page, the page's
        // last nestedScroll value decides whether the parent may intercept: true stops the parent
        // from taking over the rest of the gesture.
        webView.setOnTouchListener((v, ev) -> {
            if (TextUtils.equals(route, "?#/followPage")) {
                // 由网页告知是否禁止父布局拦截滑动
                webView.requestDisallowInterceptTouchEvent(nestedScroll);
            }
            return false;
        });
        // The route is joined by plain string concatenation right after the base address, so it
        // must carry its own "?#/" prefix as written in the route literals.
        url = "https://www.webapp.example/yp-app/#/home";
        if (!TextUtils.isEmpty(route)) {
            url = url + route;
        }
        webView.loadUrl(url);
        initRefreshLayout();
        String url_root="https://www.webapp.example/yp-app/#/home";
        initCookie(url_root);
    }

    /**
     * Turns on cookies, including third-party ones on Lollipop and later, then writes a version
     * cookie for the root address; the format call turns ("1395", "61") into
     * "1395_native_app_version=61". flush(), or the legacy sync() on older systems, pushes the
     * cookie to storage so later requests carry it.
     */
    private void initCookie(String url_root) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.acceptCookie();
        }
        String cookie = cookieManager.getCookie(url_root);
        if (TextUtils.isEmpty(cookie)) {
        }
        String native_app_version_value = "%s_native_app_version=%s";
        String versionCookie = String.format(native_app_version_value, "1395", "61");
        cookieManager.setCookie(url_root, versionCookie);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            cookieSyncManager.sync();
        }
    }

    /**
     * Pull-to-refresh exists only on the follow page. Once the page has loaded, a pull asks the
     * page to reload its data through appRefresh and closes the header at once with success,
     * without waiting for that data. During a load it sends nothing and closes the header after a
     * 2000 ms delay.
     */
    private void initRefreshLayout() {
        if (TextUtils.equals(route, "?#/followPage")) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
            refreshLayout.setHeaderInsetStart(100);
            refreshLayout.setOnRefreshListener(layout -> {
                if (isPageFinished) {
                    webRefresh();
                    layout.finishRefresh(true);
                } else {
                    layout.finishRefresh(2000);
                }
            });
        } else {
            refreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Runs work deferred while hidden. A wiki detail page marked by event_refresh_web reloads its
     * list through appGetDataList, and the login page passes the stored push registration id to
     * uploadPushInfo when one exists. Both go through loadMethod, so they are lost if the page is
     * still loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        if (TextUtils.equals(route, "?#/wikisDetail")) {
            if (needRefresh) {
                needRefresh = false;
                loadMethod("appGetDataList", "");
            }
        } else if (TextUtils.equals(route, "?#/login")) {
            String register_id = SPUtils.init(mContext).getStringData("push_key", "");
            if (!TextUtils.isEmpty(register_id)) {
                loadMethod("uploadPushInfo", register_id);
            }
        }

        // Returning from a mini-program payment, the outcome comes from miniPaySuccess, set by the
        // event_pay event. It is reported once, as flags "1","0" for success or "0","1" otherwise,
        // with no order info. miniPay is cleared now and miniPaySuccess inside the posted task, so
        // a later resume does not report again.
        if (miniPay) {
            webView.post(() -> {
                if (miniPaySuccess) {
                    paySuccess("1","0",null);
                }else  {
                    paySuccess("0","1",null);
                }
                miniPaySuccess = false;
            });
            miniPay = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops onPageFinished from changing the status bar while another screen is in front.
        isVisibleToUser = false;
    }

    /**
     * Asks the page to reload its own data through appRefresh rather than reloading the WebView.
     */
    private void webRefresh() {
        loadMethod("appRefresh", "");
    }

    /**
     * Calls YouJueManager.getInstance().<name>('<param>') in the current page. With name
     * "scanCallback" and param "it's", the loaded URL is
     * javascript:YouJueManager.getInstance().scanCallback('it\'s'). The work is posted to the
     * WebView because callers include bridge methods and bus handlers off the main thread. The
     * null check covers tasks that run after onDestroy has cleared webView, and nothing is queued
     * while isPageFinished is false.
     */
    private void loadMethod(String name, String param) {
        if (isPageFinished) {
            webView.post(() -> {
                if (webView != null) {
                    ToastUtil.ToastDebugMessage(name);
                    String jsFunction = "javascript:YouJueManager.getInstance().%s('%s')";
                    String format = String.format(jsFunction, name, escapeJs(param));
                    webView.loadUrl(format);
                }
            });
        }
    }

    // 转义后可安全放入 JS 单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled first, because doubling them after the quote step would also
        // double the backslashes just added; for a'b\c the result is a\'b\\c. A null value stays
        // null, which String.format then writes as the text null inside the quotes.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    protected void initData() {
        // Only prepares the location client; nothing is located until the page calls
        // requestLocation.
        initBaiduLocation();
    }

    /**
     * Builds a high-accuracy client that also resolves an address. The listener turns each fix
     * into LocationBean JSON for the page's uploadLocation and then stops the client, so each
     * requestLocation yields one fix.
     */
    private void initBaiduLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //Battery_Saving低功耗、Device_Sensors仅设备(Gps)、 Hight_Accuracy 高精度
        option.setOpenGps(true);
        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false);
        //可选，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集
        option.setEnableSimulateGps(false);
        //是否需要过滤发飘的结果
        option.setNeedNewVersionRgc(true);
        option.setIsNeedAddress(true);//这是必须的设置项
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String addrStr = location.getAddrStr();
                String country = location.getCountry();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                String town = location.getTown();
                String street = location.getStreet();
                LocationBean locationBean = new LocationBean();
                locationBean.setLatitude(latitude);
                locationBean.setLongitude(longitude);
                locationBean.setAddress(addrStr);
                locationBean.setCountry(country);
                locationBean.setProvince(province);
                locationBean.setCity(city);
                locationBean.setDistrict(district);
                locationBean.setTown(town);
                locationBean.setStreet(street);
                // Sent through loadMethod, so a fix that arrives while the page is loading is
                // discarded, yet stopLocation still runs.
                loadMethod("uploadLocation", new Gson().toJson(locationBean));
                stopLocation();
            }
        });
    }

    /**
     * Null until initData runs initBaiduLocation; startLocation and stopLocation depend on that
     * order.
     */
    public LocationClient mLocationClient = null;
    /**
     * Only the coarse permission is checked, but both fine and coarse are requested under code
     * 10011. When permission is missing the client is not started here; onRequestPermissionsResult
     * starts it once the grant arrives.
     */
    private void startLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10011);
            } else {
                //start
                mLocationClient.start();
            }
        } else {
            //start
            mLocationClient.start();
        }
    }

    private void stopLocation() {
        mLocationClient.stop();
    }

    /**
     * Any permission result re-runs startLocation when coarse location is now granted, whatever
     * the request code. A denial leaves the page without a location callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                //start
                startLocation();
            }
        }
    }

    /**
     * Sets up the WebView for the web app. Text zoom is fixed at 100% so system font scaling does
     * not resize the page, and JavaScript and DOM storage are on. Zoom controls are off,
     * geolocation is backed by a private database directory, and media may play without a user
     * gesture.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setGeolocationEnabled(true);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setBuiltInZoomControls(false); // 是否设置支持缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setDatabaseEnabled(true);
        String dir = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true); // 启用地理定位
        webSettings.setGeolocationDatabasePath(dir);


        // The appended marker lets the page detect that it runs inside this app, and so that the
        // "control" bridge exists.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";yj_native_app Android");

        // Scripts reach WebAppInterface as window.control, for example control.getPageLevel().
        webView.addJavascriptInterface(new WebAppInterface(), "control");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Grants every origin's location request and asks the engine to retain the grant, so
            // the page never shows a location prompt.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                callback.invoke(origin, true, true);
            }

            // Stores the callback in mUploadMessages for onActivityResult and opens the system
            // picker with the first accept type. Returning true tells the WebView the callback
            // will be answered later. It must then be invoked once, even with null on cancel, for
            // the page's file input to work again.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessages = filePathCallback;
                showImageChooser(fileChooserParams.getAcceptTypes()[0]);
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                return true;
            }
        });
    }

    /**
     * Pending file-chooser callbacks, the array form used from Lollipop on and the single-Uri
     * form; onActivityResult answers and clears them.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    private ValueCallback<Uri> mUploadMessage;

    private void showImageChooser(String acceptTypes) {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptTypes)) {
            contentSelectionIntent.setType("image/*");
        } else {
            contentSelectionIntent.setType(acceptTypes);
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Entry points for the host activity to report a payment result; both send the payInfo saved
     * by the last setPayment.
     */
    public void tnPaySuccess() {
        paySuccess("1", "0", payInfo);
    }

    public void tnPayFail() {
        paySuccess("0", "1", payInfo);
    }


    /**
     * Tracks load state for loadMethod and hands non-web schemes to other apps.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            ToastUtil.ToastDebugMessage(errorCode + description);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }


        /**
         * Clearing the flag on every navigation makes loadMethod drop script calls until the new
         * page finishes.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isPageFinished = false;
        }

        /**
         * Marks the page ready and records its address for event matching. The status-bar mode is
         * reapplied only while this fragment is visible, so a page loading in the background does
         * not change the bar.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isPageFinished = true;
            loadedUrl = url;
            if (isVisibleToUser) {
                showStatusBarEnableKeyboard();
            }
        }


        /**
         * Schemes are matched with contains() on the whole URL, not as a prefix. Each app scheme
         * is handed to ACTION_VIEW; when no app handles it, startActivity throws and a toast is
         * shown instead. Returning true keeps the WebView from trying to load the scheme itself;
         * any other URL gets the default handling.
         */
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            //微信支付
            if (url.contains("weixin://wap/pay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.ToastMessage("未检测到微信客户端，请安装后重试。");
                }
                return true;
            }
            //百度地图
            if (url.contains("baidumap://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.ToastMessage("未检测到百度地图客户端，请安装后重试。");
                }
                return true;
            }
            //高德地图
            if (url.contains("androidamap://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.ToastMessage("未检测到高德地图客户端，请安装后重试。");
                }
                return true;
            }
            //支付宝支付方式同微信支付
            if (url.contains("alipays://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.ToastMessage("跳转支付宝支付异常");
                }

                return true;
            }
            //处理QQ支付
            if (url.contains("mqqapi://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.ToastMessage("跳转QQ支付异常");
                }
                return true;
            }
            if (url.contains("weixin://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.ToastMessage("未检测到微信客户端，请安装后重试。");
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Methods exposed to page scripts as "control". The WebView may call them off the main thread,
     * so anything touching views is posted or run through runOnUiThread.
     */
    private class WebAppInterface {
        Gson gson = new Gson();
        /**
         * Namespace for page-owned preferences: put, get and remove use "web:<name>", so
         * put("token", v) writes "web:token" and never the native "token" key.
         */
        private String prefix = "web";

        @JavascriptInterface
        public void chat(String chatId, String chatName) {

        }

        /**
         * Relays a page event to every bus subscriber. An event named "event_view_sync" is
         * reposted as "event_web_view_sync", which WebFragment instances handle by calling a
         * method on the page whose address holds the given route. Any other name is reposted as
         * "event_view_sync", which this class ignores. Null JSON or an empty event name is
         * dropped.
         */
        @JavascriptInterface
        public void actionSync(String json) {
            WebEventSyncBean webEventSyncBean = gson.fromJson(json, WebEventSyncBean.class);
            if (webEventSyncBean != null) {
                String event = webEventSyncBean.getEvent();
                if (TextUtils.isEmpty(webEventSyncBean.getEvent())) {
                    return;
                }
                EventBean<WebEventSyncBean> eventBean = new EventBean<>();
                if (TextUtils.equals(event, "event_view_sync")) {//web sync
                    eventBean.setEvent("event_web_view_sync");
                } else {
                    eventBean.setEvent("event_view_sync");
                }
                eventBean.setDatas(webEventSyncBean);
                EventBus.getDefault().post(eventBean);
            }
        }


        /**
         * Returns the search criteria passed in the arguments as JSON, or an empty string when
         * this page has none.
         */
        @JavascriptInterface
        public String getSearchParams() {
            if (artSearchBean != null) {
                return gson.toJson(artSearchBean);
            }
            return "";
        }

        /**
         * Converts the gallery list into the shape the page expects: img becomes snap_url,
         * description becomes deepzoom, and id and sort are always 0. One resource with img
         * "a.jpg" yields a one-element array whose map has those four keys; key order in the JSON
         * is not fixed because a HashMap is used.
         */
        @JavascriptInterface
        public String getGalleryUrls() {
            if (articleResourceBeans != null) {
                //[{
                // "id": 1,
                // "snap_url": "",
                // "deepzoom": "",
                // "sort": 1
                // }
                // ]
                List<Map<String,Object>> urlList =new ArrayList<>();

                for (ArticleResourceBean resourceBean : articleResourceBeans) {
                    String snap_url =resourceBean.getImg();
                    String deepzoom =resourceBean.getDescription();
                    Map<String,Object> map =new HashMap<>();
                    map.put("snap_url",snap_url);
                    map.put("deepzoom",deepzoom);
                    map.put("id",0);
                    map.put("sort",0);
                    urlList.add(map);
                }
                return gson.toJson(urlList);
            }
            return "";
        }

        @JavascriptInterface
        public int getPageLevel() {
            return pageLevel;
        }

        /**
         * Stores the page's wish that the parent not intercept scrolling, which the touch listener
         * set in initView reads, and forwards it to the registered listener.
         */
        @JavascriptInterface
        public void nestedScroll(boolean nestedScroll) {
            WebFragment.this.nestedScroll = nestedScroll;
            if (onNestedScrollListener != null) {
                onNestedScrollListener.onNestedScroll(nestedScroll);
            }

        }

        /**
         * Does not navigate this WebView; it posts event_load_url with the address for another
         * subscriber to open.
         */
        @JavascriptInterface
        public void loadUrl(String url) {
            EventBean<String> eventBean = new EventBean<>();
            eventBean.setEvent("event_load_url");
            eventBean.setUrl(url);
            EventBus.getDefault().post(eventBean);
        }

        /**
         * Posts event_close_window with the page's flag and this route, so the receiver can tell
         * which page asked to close.
         */
        @JavascriptInterface
        public void back(boolean data) {
            EventBean<Boolean> eventBean = new EventBean<>();
            eventBean.setEvent("event_close_window");
            eventBean.setDatas(data);
            eventBean.setFrom(route);
            EventBus.getDefault().post(eventBean);
        }

        /**
         * A user id from the arguments or from event_refresh_web wins; otherwise the stored
         * see_author_info value is returned.
         */
        @JavascriptInterface
        public String getSeeUserInfo() {
            if (!TextUtils.isEmpty(see_user_id)) {
                return see_user_id;
            } else {
                return SPUtils.init(mContext).getStringData("see_author_info");
            }
        }

        @JavascriptInterface
        public String getLoginUserInfo() {
            return SPUtils.init(mContext).getStringData("user_info");
        }

        /**
         * Extraction and encoding run on the calling bridge thread; the result reaches the page
         * later through videoThumbnailCallback.
         */
        @JavascriptInterface
        public void cutVideoThumbnail(String url) {
            getVideoThumbnail(url);
        }

        @JavascriptInterface
        public void put(String name, String value) {
            SPUtils.init(mContext).addStringData(String.format("%s:%s", prefix, name), value);
        }

        @JavascriptInterface
        public String get(String name) {
            return SPUtils.init(mContext).getStringData(String.format("%s:%s", prefix, name));
        }

        @JavascriptInterface
        public void remove(String name) {
            SPUtils.init(mContext).remove(String.format("%s:%s", prefix, name));
        }

        @JavascriptInterface
        public void menu_mine() {
            EventBean<String> eventBean = new EventBean<>();
            eventBean.setEvent("action_mine");
            EventBus.getDefault().post(eventBean);
        }

        /**
         * Removes the stored user, id and token, then announces logout with this route so follow
         * pages refresh. Pages nested deeper than level 1 also close their activity.
         */
        @JavascriptInterface
        public void clearLoginInfo() {
            SPUtils.init(mContext).remove("user_info");
            SPUtils.init(mContext).remove("user_id");
            SPUtils.init(mContext).remove("token");
            EventBean<Boolean> eventBean = new EventBean<>();
            eventBean.setEvent("logout");
            eventBean.setDatas(true);
            eventBean.setFrom(route);
            EventBus.getDefault().post(eventBean);
            // 二级页面登出后关闭页面
            if (getPageLevel() > 1) {
                getActivity().finish();
            }

        }

        /**
         * Ignores all its arguments and only calls addLiveCallback on the page.
         */
        @JavascriptInterface
        public void openLive(String liveID, String liveURL, String zanURL, String sVideo, int nLive) {
            loadMethod("addLiveCallback", "");
        }

        /**
         * Needs initData to have created the client; the result comes back through uploadLocation.
         */
        @JavascriptInterface
        public void requestLocation() {
            startLocation();
        }

        /**
         * The previous user is read before the new one is written, which is what makes the
         * comparison possible. A missing previous user or a different c_id posts rest_user_info,
         * which reloads a user page and refreshes a follow page. The same id with a changed avatar
         * or nickname posts event_update_user_info, and an unchanged user posts nothing. An empty
         * argument leaves storage untouched.
         */
        @JavascriptInterface
        public void setLoginUserInfo(String c_member) {
            if (!TextUtils.isEmpty(c_member)) {
                MemberDTO loginUser = SPUtils.init(mContext).getLoginUser();
                MemberDTO memberDTO = new Gson().fromJson(c_member, MemberDTO.class);
                SPUtils.init(mContext).addStringData("user_info", c_member);
                SPUtils.init(mContext).addIntData("user_id", memberDTO.getC_id());
                SPUtils.init(mContext).addStringData("token", memberDTO.getToken());
                if (loginUser == null || loginUser.getC_id() != memberDTO.getC_id()) {
                    EventBean<String> eventBean = new EventBean<>();
                    eventBean.setEvent("rest_user_info");
                    eventBean.setFrom(route);
                    EventBus.getDefault().post(eventBean);
                } else {
                    if (!TextUtils.equals(loginUser.getC_avatar(), memberDTO.getC_avatar())
                            || !TextUtils.equals(loginUser.getC_nick(), memberDTO.getC_nick())) {
                        EventBean<String> eventBean = new EventBean<>();
                        eventBean.setEvent("event_update_user_info");
                        eventBean.setFrom(route);
                        EventBus.getDefault().post(eventBean);
                    }
                }
            }
        }

        /**
         * Runs each command on the main thread. The JSON is parsed once without a data type just
         * to read nativefunction, then again with the TypeToken that fits the command so
         * getDatas() has the right type; for showHint, for example, it is reread as
         * BaseWebMessage<String> and the data is the toast text.
         */
        @JavascriptInterface
        public void nativeInteractionMessage(final String json) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //传过来的是json
                    BaseWebMessage nativeMessage = gson.fromJson(json,
                            new TypeToken<BaseWebMessage>() {
                            }.getType());
                    Log.e("native", nativeMessage.getNativefunction());
                    switch (nativeMessage.getNativefunction()) {
                        // Decodes the Base64 image, writes it as a PNG into an "lb" folder on
                        // external storage named by the current time in milliseconds, then lets
                        // handler add it to the gallery. The return here ends the command just as
                        // a break would.
                        case "save_base64_img":
                            BaseWebMessage<String> imageMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<String>>() {
                                    }.getType());
                            String data = imageMessage.getDatas();
                            Bitmap bitmap = Base64Util.base64ToImage(data);
                            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "lb" + File.separator + System.currentTimeMillis() + ".png";
                            boolean isSave = ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG, true);
                            if (isSave) {
                                Message message = Message.obtain();
                                message.obj = path;
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }

                            } else {
                                Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        case "app_mp_pay"://微信小程序支付
                            BaseWebMessage<MpPayBean> mpPayMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<MpPayBean>>() {
                                    }.getType());
                            // The flag is raised after launching, and onResume reports the result
                            // when the user comes back.
                            miniPay(mpPayMessage.getDatas());
                            miniPay = true;
                            break;
                        // The scan result returns through onActivityResult under
                        // QR_CODE_REQUEST_CODE.
                        case "qrCode":
                            startActivityForResult(new Intent(mContext, CaptureActivity.class), QR_CODE_REQUEST_CODE);
                            break;
                        case "qrCodeLocal":
                            scanLocalQRCode();
                            break;
                        // fullScreen is stored before the bars are changed so that onPageFinished
                        // keeps the same mode after later loads.
                        case "setStatusBarVisible":
                            fullScreen = false;
                            showStatusBarEnableKeyboard();
                            break;
                        case "setStatusBarGone":
                            fullScreen = true;
                            initImmersionBar();
                            break;
                        case "login":
                            BaseWebMessage<UserInfoBean> loginMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<UserInfoBean>>() {
                                    }.getType());
                            SPUtils.init(mContext).saveUserInfo(loginMessage.getDatas());
                            break;
                        // Type "0" goes to ThirdPayUtils.aliPay, "1" builds a WeChat PayReq from
                        // the order, and "tn" hands the tn value to AllPayEngine; other types
                        // launch nothing but still record payInfo. Results come back through the
                        // pay_success and pay_fail string events, tnPaySuccess and tnPayFail, or
                        // onActivityResult, all of which send payInfo.
                        case "setPayment":
                            BaseWebMessage<OrderInfoBean> webMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<OrderInfoBean>>() {
                                    }.getType());
                            //0支付宝支付 1微信支付
                            if (TextUtils.equals(webMessage.getDatas().getType(), "0")) {//ali
                                ThirdPayUtils.aliPay(getActivity(), webMessage.getDatas().getAliDatas());
                            } else if (TextUtils.equals(webMessage.getDatas().getType(), "1")) {//wx
                                WeixinPayBean weixindatas = webMessage.getDatas().getDatas();
                                PayReq request = new PayReq();
                                request.appId = weixindatas.getAppid();
                                request.partnerId = weixindatas.getPartnerid();
                                request.prepayId = weixindatas.getPrepayid();
                                request.packageValue = weixindatas.getPackageX();
                                request.nonceStr = weixindatas.getNoncestr();
                                request.timeStamp = weixindatas.getTimestamp();
                                request.sign = weixindatas.getSign();
                                // The order's app id is stored before registerToWX and sendReq, so
                                // later code reading Constants.WEIXIN_APP_ID sees this order's id.
                                Constants.WEIXIN_APP_ID = weixindatas.getAppid();
                                App.getInstance().registerToWX();
                                App.mWxApi.sendReq(request);
                            } else if (TextUtils.equals(webMessage.getDatas().getType(), "tn")) {
                                String qrcode = webMessage.getDatas().getTn();
                                AllPayEngine.pay(getActivity(), qrcode, true);

                            }
                            // aliDatas is blanked before the order is serialized, so the payInfo
                            // later returned through youjuePaymentFinishInfo leaves that payload
                            // out while keeping the other fields, type included.
                            webMessage.getDatas().setAliDatas("");
                            payInfo = new Gson().toJson(webMessage.getDatas(), new TypeToken<OrderInfoBean>() {
                            }.getType());
                            break;
                        // Types "1", "2" and "3" choose the platform for loginByMediaType; any
                        // other type does nothing.
                        case "wxLogin":
                            BaseWebMessage<WeixinBean> weixinMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<WeixinBean>>() {
                                    }.getType());
                            weixinData = weixinMessage.getDatas();
                            if (weixinData.getType().equals("1")) {
                                loginByMediaType(SHARE_MEDIA.WEIXIN);
                            } else if (weixinData.getType().equals("2")) {
                                loginByMediaType(SHARE_MEDIA.SINA);
                            } else if (weixinData.getType().equals("3")) {
                                loginByMediaType(SHARE_MEDIA.QQ);
                            }
                            break;
                        // A missing title or content defaults to the app name. For type "0", a
                        // wx_type of "1" shares to WeChat moments (WEIXIN_CIRCLE); any other
                        // wx_type, null included, shares to a chat. Unknown types share nothing.
                        case "setShareContent":
                            BaseWebMessage<ShareBean> shareMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<ShareBean>>() {
                                    }.getType());
                            ShareBean shareBean = shareMessage.getDatas();
                            if (TextUtils.isEmpty(shareBean.getTitle())) {
                                shareBean.setTitle(getString(R.string.app_name));
                            }
                            if (TextUtils.isEmpty(shareBean.getContent())) {
                                shareBean.setContent(getString(R.string.app_name));
                            }
                            //0微信1qq2新浪3qq空间
                            switch (shareBean.getType()) {
                                case "1":
                                    shareByType(SHARE_MEDIA.QQ, shareBean);
                                    break;
                                case "2":
                                    shareByType(SHARE_MEDIA.SINA, shareBean);
                                    break;
                                case "3":
                                    shareByType(SHARE_MEDIA.QZONE, shareBean);
                                    break;
                                case "0":
                                    if (shareBean.getWx_type() != null && shareBean.getWx_type().equals("1")) {
                                        shareByType(SHARE_MEDIA.WEIXIN_CIRCLE, shareBean);
                                    } else {
                                        shareByType(SHARE_MEDIA.WEIXIN, shareBean);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        // Source type "2" opens the camera and any other value opens the album.
                        // Only an ismultiselect of "1" raises the count above 1, to max_number.
                        // The tag travels as requestCode and is echoed to the page with the
                        // photos.
                        case "openSystemPhoto":
                            BaseWebMessage<PhotoBean> photoBeanBaseWebMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<PhotoBean>>() {
                                    }.getType());
                            PhotoBean photoBean = photoBeanBaseWebMessage.getDatas();
                            //0从系统相册选择 1从系统相册选择 2拍照
                            if (TextUtils.equals(photoBean.getSource_type(), "2")) {
                                takePicture(photoBean.getTag());
                            } else {
                                int count = 1;
                                if (TextUtils.equals(photoBean.getIsmultiselect(), "1")) {//是否多选
                                    count = Integer.parseInt(photoBean.getMax_number());
                                }
                                openAlbum(count, photoBean.getTag());
                            }
                            break;
                        case "showHint":
                            BaseWebMessage<String> hint = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<String>>() {
                                    }.getType());
                            ToastUtil.ToastMessage(hint.getDatas());
                            break;
                        // Opens the given address in a separate WebActivity instead of this
                        // WebView.
                        case "setOpenNewWebView":
                            BaseWebMessage<String> openWebMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<String>>() {
                                    }.getType());
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", openWebMessage.getDatas());
                            startActivity(intent);
                            break;
                        case "webRedirect":
                            redirect();
                            break;
                        // Addresses containing ".mp4" only get a toast with the saved path, while
                        // images go through handler into the gallery. handler moves the gallery
                        // insert onto its own thread, whichever thread the download callback uses.
                        case "saveImage"://保存到相册
                            BaseWebMessage<ImageBean> imageBeanBaseWebMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<ImageBean>>() {
                                    }.getType());
                            ImageBean imageBean = imageBeanBaseWebMessage.getDatas();
                            String url = imageBean.getImage_url();
                            if (url.contains(".mp4")) {
                                ToastUtil.ToastMessage("下载中...");
                            }
                            DownPicUtil.downPic(url, new DownPicUtil.DownFinishListener() {
                                @Override
                                public void getDownPath(String downPath) {
                                    if (url.contains(".mp4")) {
                                        ToastUtil.ToastMessage("保存成功,路径:" + downPath);
                                    } else {
                                        Message message = Message.obtain();
                                        message.obj = downPath;
                                        if (handler != null) {
                                            handler.sendMessage(message);
                                        }
                                    }
                                }
                            });
                            break;
                        // Upgrades only when the list has a first entry with a download address;
                        // later entries are ignored.
                        case "update":
                            BaseWebMessage<List<UpdateBean>> updateBeanBaseWebMessage = gson.fromJson(json,
                                    new TypeToken<BaseWebMessage<List<UpdateBean>>>() {
                                    }.getType());
                            if( updateBeanBaseWebMessage!=null && updateBeanBaseWebMessage.getDatas()!=null&&updateBeanBaseWebMessage.getDatas().size()>0&& !TextUtils.isEmpty(updateBeanBaseWebMessage.getDatas().get(0).getUrl())){
                                upgrade(updateBeanBaseWebMessage.getDatas().get(0));
                            }
                            break;
                        // These commands are accepted but ignored, the same as unknown ones.
                        case "allResignFirstResponder":
                        case "hideBack":
                        case "hideClose":
                        case "close":
                        case "cart":
                        case "userCenter":
                        case "generateCommodityPictures":
                        case "share_image_by_type":
                        case "setNavigation":
                        case "setOptionMenu":
                        case "setLeftOptionMenu":
                        case "showOptionMenu":
                        case "hideOptionMenu":
                        case "setTitleSearchBar":
                        case "showTitleSearchBar":
                        case "hideTitleSearchBar":
                        case "updateInfo":
                        case "updateCartCount":
                        case "shareapptoothers":
                        default:
                            break;
                    }
                }
            });


        }
    }

    public interface AndroidDownloadManagerListener {
        void onSuccess(String path);

        void onFailed(Throwable e);

        void onPrepare();
    }

    AndroidDownloadManagerListener listener = new AndroidDownloadManagerListener() {
        @Override
        public void onSuccess(String path) {
            boolean installed = installApk(mContext, path);
            if (!installed) {
                ToastUtil.ToastMessage("安装失败");
            }
        }

        @Override
        public void onFailed(Throwable e) {

        }

        @Override
        public void onPrepare() {

        }
    };

    private void update(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("藏研");
        request.setDescription("正在下载...");
        request.setVisibleInDownloadsUi(true);
        String format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                .format(new Date());
        File file = new File(mContext.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS), format + "cangyan.apk");
        request.setDestinationUri(Uri.fromFile(file));
        path = file.getAbsolutePath();
        if (downloadManager == null) {
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            if (listener != null) {
                listener.onPrepare();
            }
            downloadId = downloadManager.enqueue(request);
        }
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private String path;
    private DownloadManager downloadManager;
    private long downloadId;

    private boolean installApk(Context context, String path) {
        File file = new File(path);
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri data = MyProvider.getUriForFile(context,
                    "com.obneno.yp.provider", file);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            Uri data = Uri.parse("file://" + path);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
        return true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if (listener != null) {
                            listener.onSuccess(path);
                        }
                        c.close();
                        context.unregisterReceiver(receiver);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        if (listener != null) {
                            listener.onFailed(new Exception("下载失败"));
                        }
                        c.close();
                        context.unregisterReceiver(receiver);
                        break;
                }
            }
        }
    };
    private String redirectData = "";

    private void redirect() {
        Intent intent = getActivity().getIntent();
        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString)) {
            if (TextUtils.isEmpty(redirectData)) {
                redirectData = dataString;
                int i = TextUtils.indexOf(dataString, "?");
                String substring = dataString.substring(i + 1);
                if (!TextUtils.isEmpty(substring)) {
                    String jsFunction = "javascript:YouJueManager.getInstance().%s('%s')";
                    String format = String.format(jsFunction, "appRedirect", escapeJs(substring));
                    webView.loadUrl(format);
                }
            }
        }
    }

    /**
     * Source type "1" shares only the image; anything else shares a link card, with the image as
     * thumbnail and the title and content set on both. A completed share calls shareCallback on
     * the page with a null parameter; errors and cancels send nothing.
     */
    private void shareByType(SHARE_MEDIA share_media, ShareBean shareBean) {
        //0文本 1 title url url图片网址 source_type=1分享图片
        boolean isLink = TextUtils.equals(shareBean.getSource_type(), "1");
        if (isLink) {
            UMImage thumb = new UMImage(mContext, shareBean.getImage_url());
            ShareAction action = new ShareAction(getActivity()).setPlatform(share_media)
                    .withMedia(thumb)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {


                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            loadMethod("shareCallback", null);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
            action.share();
        } else {
            UMImage thumb = new UMImage(mContext, shareBean.getImage_url());
            thumb.setTitle(shareBean.getTitle());
            thumb.setDescription(shareBean.getContent());

            UMWeb web = new UMWeb(shareBean.getUrl());
            web.setTitle(shareBean.getTitle());//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(shareBean.getContent());//描述
            ShareAction action = new ShareAction(getActivity()).setPlatform(share_media)
                    .withMedia(web)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {


                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            loadMethod("shareCallback", null);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    });
            action.share();

        }

    }

    /**
     * Set by event_refresh_web on a wiki detail page and consumed by the next onResume, which
     * reloads the list.
     */
    private boolean needRefresh;

    /**
     * Handles bus events on the posting thread, often a bridge thread, which is why each action
     * goes through loadMethod or webView.post. Most cases first check loadedUrl, so only the
     * instance showing the matching page reacts.
     */
    @Subscribe
    public void onEvent(EventBean eventBean) {
        String event = eventBean.getEvent();
        Log.e("webFragmentEvent", event);
        switch (event) {
            // Acts when the event address is contained in loadedUrl. On a wiki detail page, a new
            // or different user id replaces see_user_id, asks the page for user info and marks the
            // list for reload at the next onResume; the same id does nothing. A cyUser page just
            // refreshes.
            case "event_refresh_web":
                String refreshIdTag = (String) eventBean.getDatas();
                String url = eventBean.getUrl();
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(loadedUrl)) {
                    if (loadedUrl.contains(url)) {
                        if (loadedUrl.contains("?#/wikisDetail")) {
                            if (TextUtils.isEmpty(see_user_id)) {
                                see_user_id = refreshIdTag;
                                needRefresh = true;
                                loadMethod("appGetUserInfo", "");
                            } else if (!TextUtils.equals(refreshIdTag, see_user_id)) {
                                see_user_id = refreshIdTag;
                                needRefresh = true;
                                loadMethod("appGetUserInfo", "");
                            }
                        } else if (loadedUrl.contains("?#/cyUser")) {
                            webRefresh();
                        }
                    }
                }
                break;
            // Runs the named method, with params.toString() as its argument, on any instance whose
            // address contains the route. The instance that posted the event receives it too when
            // the route matches its own page.
            case "event_web_view_sync":
                WebEventSyncBean webEventSyncBean = (WebEventSyncBean) eventBean.getDatas();
                if (!TextUtils.isEmpty(loadedUrl) && !TextUtils.isEmpty(webEventSyncBean.getRoute())) {
                    if (!TextUtils.isEmpty(webEventSyncBean.getMethod()) && loadedUrl.contains(webEventSyncBean.getRoute())) {
                        loadMethod(webEventSyncBean.getMethod(), webEventSyncBean.getParams().toString());
                    }
                }
                break;
            // A changed user reloads a cyUser page entirely, while a follow page only refreshes
            // its data.
            case "rest_user_info":
                if (!TextUtils.isEmpty(loadedUrl) && loadedUrl.contains("?#/cyUser")) {
                    if (webView != null) {
                        webView.post(() -> {
                            webView.reload();
                        });
                    }
                } else if (!TextUtils.isEmpty(loadedUrl) && loadedUrl.contains("?#/followPage")) {
                    webRefresh();
                }
                break;
            case "event_update_user_info":
                if (!TextUtils.isEmpty(loadedUrl) && loadedUrl.contains("?#/followPage")) {
                    webRefresh();
                }
                break;
            case "logout":
                if (!TextUtils.isEmpty(loadedUrl) && loadedUrl.contains("?#/followPage")) {
                    webRefresh();
                }
                break;
            case "event_home":
                loadMethod("addLiveCallback", "");
                break;
            // Only the text "true", in any letter case, marks success; anything else, null
            // included, clears it. onResume reads the value after a mini-program payment.
            case "event_pay":
                miniPaySuccess = Boolean.parseBoolean((String) eventBean.getDatas());
                break;
            default:
                break;
        }
    }

    private WeixinBean weixinData;
    private OnNestedScrollListener onNestedScrollListener;

    /**
     * The listener receives every nestedScroll call from the page; setting null stops the
     * forwarding.
     */
    public void setOnNestedScrollListener(OnNestedScrollListener onNestedScrollListener) {
        this.onNestedScrollListener = onNestedScrollListener;
    }

    interface OnNestedScrollListener {
        void onNestedScroll(boolean nestedScroll);
    }

    /**
     * Defaults to false, so the parent may intercept touches until the page says otherwise.
     */
    private boolean nestedScroll = false;

    /**
     * String events report the result of the last order payment; any other string is ignored.
     */
    @Subscribe
    public void onEvent(String result) {
        switch (result) {
            case "pay_success":
                paySuccess("1", "0", payInfo);
                break;
            case "pay_fail":
                paySuccess("0", "1", payInfo);
                break;
        }
    }

    /**
     * Creates a WeChat API object for the app id in the order and installs it as App.mWxApi. It
     * then opens the release build of the mini program with the given original id and path. The
     * caller sets miniPay afterwards so that onResume reports the result.
     */
    private void miniPay(MpPayBean mpPayBean) {
        String app_id = mpPayBean.getApp_id();
        //小程序跳转路径
        String path = mpPayBean.getPath();
        //微信原始 id
        String gh_id = mpPayBean.getGh_id();

        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), app_id);
        App.mWxApi = api;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = gh_id; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        api.sendReq(req);
    }

    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private static final int QR_CODE_REQUEST_CODE = 45641;

    /**
     * Lets the user pick exactly one image and decodes a QR code from it; the decoded text goes to
     * scanCallback.
     */
    private void scanLocalQRCode() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setCount(1).setFileProviderAuthority("com.obneno.yp.provider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        String s = CodeUtils.parseQRCode(photos.get(0).path);
                        loadMethod("scanCallback", s);
                    }
                });
    }

    /**
     * Keeps the bars hidden in full-screen mode. Otherwise it shows them and turns on keyboard
     * handling so focused inputs stay above the keyboard.
     */
    private void showStatusBarEnableKeyboard() {
        if (fullScreen) {
            initImmersionBar();
        } else {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .fullScreen(false)
                    .keyboardEnable(true)
                    .init();
        }
    }

    /**
     * Hides the bars and lets content draw under them, without fitsSystemWindows padding.
     */
    private void initImmersionBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
                .fitsSystemWindows(false)
                .init();
    }

    private void openAlbumVideo(int requestCode) {
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setVideoMaxSecond(60)
                .setPuzzleMenu(false)
                .onlyVideo()
                .setVideoMinSecond(5)
                .setVideo(true)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                    }
                });
    }

    /**
     * The tag from openSystemPhoto travels as requestCode and is echoed to
     * youjueSystemPhotoDidFinishInfo, so the page can tell which request finished.
     */
    private void takePicture(int requestCode) {
        EasyPhotos.createCamera(this)
                .setCount(1)
                .setFileProviderAuthority("com.obneno.yp.provider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // Images are joined with "*": every item gets a leading "*" and
                        // replaceFirst removes the first one, so photos A and B give "A*B".
                        String images = "";
                        for (int i = 0; i < photos.size(); i++) {
                            images = images + "*" + Base64Util.imageToBase64(photos.get(i).path);
                        }
                        String jsFunction = "javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('%s','%s')";
                        String format = String.format(jsFunction, images.replaceFirst("[*]", ""), requestCode);
                        webView.loadUrl(format);
                    }
                });
    }

    /**
     * Sends the same reply as takePicture, but picks from the album, up to count images, each
     * Base64 encoded and joined with "*".
     */
    private void openAlbum(int count, int requestCode) {
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setPictureCount(count)
                .setPuzzleMenu(false)
                .setFileProviderAuthority("com.obneno.yp.download.MyProvider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        String images = "";
                        for (int i = 0; i < photos.size(); i++) {
                            images = images + "*" + Base64Util.imageToBase64(photos.get(i).path);
                        }
                        String jsFunction = "javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('%s','%s')";
                        String format = String.format(jsFunction, images.replaceFirst("[*]", ""), requestCode);
                        webView.loadUrl(format);
                    }
                });
    }

    private void selectVideo(int requestCode) {
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setVideoMinSecond(5)
                .setVideoCount(2)
                .filter("video")
                .setFileProviderAuthority("com.obneno.yp.download.MyProvider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        getVideoThumbnail(photos.get(0).path);
                    }
                });
    }

    /**
     * Fetches the profile from the chosen platform and passes it to youjueWXLoginSuccess with an
     * empty header. openid comes from "uid", except for WeChat, which uses "openid" and also fills
     * unionid. The JSON is escaped for the quoted argument. Failure and cancel only show debug
     * toasts, so the page gets no reply.
     */
    private void loginByMediaType(SHARE_MEDIA share_media) {
        UMShareAPI.get(mContext).getPlatformInfo(getActivity(), share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                WeixinBean weixinBean = new WeixinBean();
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    weixinBean.setType("1");
                } else if (share_media == SHARE_MEDIA.SINA) {
                    weixinBean.setType("2");
                } else if (share_media == SHARE_MEDIA.QQ) {
                    weixinBean.setType("3");
                }
                weixinBean.setOpenid(data.get("uid"));
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    weixinBean.setUnionid(data.get("unionid"));
                    weixinBean.setOpenid(data.get("openid"));
                }
                weixinBean.setName(data.get("name"));
                weixinBean.setGender(data.get("gender"));
                weixinBean.setIconurl(data.get("iconurl"));
                String jsFunction = "javascript:YouJueManager.getInstance().youjueWXLoginSuccess('%s','%s')";
                String header = "";

                String body = new Gson().toJson(weixinBean);
                jsFunction = String.format(jsFunction, header, escapeJs(body));
//交给webview执行
                webView.loadUrl(jsFunction);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                ToastUtil.ToastDebugMessage(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ToastUtil.ToastDebugMessage("onCancel");
            }
        });
    }

    /**
     * JSON of the last setPayment order without aliDatas. It is null until then, which paySuccess
     * sends as the text null.
     */
    private String payInfo;

    /**
     * The first flag is "1" for success and the second is its opposite, so a success becomes
     * youjuePaymentFinishInfo('1','0','<order json>'). The script is loaded directly, without the
     * isPageFinished check that loadMethod applies.
     */
    private void paySuccess(String paySuccess, String paySelfFlag, String info) {
        String jsFunction = "javascript:YouJueManager.getInstance().youjuePaymentFinishInfo('%s','%s','%s')";
        String format = String.format(jsFunction, paySuccess, paySelfFlag, escapeJs(info));
        webView.loadUrl(format);
    }

    /**
     * Address of the last finished page, null before the first load completes.
     */
    public String getLoadedUrl() {
        return loadedUrl;
    }

    /**
     * Lets the host step back through page history first; false means there is no history and the
     * host may close.
     */
    public boolean webGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards every result to the share API first, since its login and share callbacks depend on
     * it. It then handles the file chooser, the QR scanner and the tn payment result, which
     * arrives with request code 100 and result code 200.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (mUploadMessage == null && mUploadMessages == null) {
                return;
            }
            // A cancel or empty result still answers the pending callback with null; left
            // unanswered, the page's file input would not open again.
            Uri data = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                data = intent.getData();
            }
            if (data == null) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadMessages != null) {
                    mUploadMessages.onReceiveValue(null);
                    mUploadMessages = null;
                }
                return;
            }
            String dataString = intent.getDataString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String path = FileUtils.getPath(mContext, data);
                Uri myUri = Uri.parse("file://" + path);
                Uri[] myUris = new Uri[]{myUri};

                mUploadMessages.onReceiveValue(myUris);

            } else {
                Uri myUri = Uri.parse(dataString);

                mUploadMessage.onReceiveValue(myUri);
            }

            mUploadMessage = null;

        } else if (requestCode == QR_CODE_REQUEST_CODE) {
            if (intent != null) {
                String stringExtra = intent.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(stringExtra)) {
                    loadMethod("scanCallback", stringExtra);
                }
            }
        } else if (requestCode == 100 && resultCode == 200) {
            // The pay_result JSON is read for its state, and only "success" counts. A missing
            // extras bundle counts as a failure.
            if (intent.getExtras() == null) {
                ToastUtil.ToastMessage("支付失败，bundel为空");
                paySuccess("0", "1", payInfo);
            } else {
                String msg = intent.getExtras().getString("pay_result");
                Gson gson = new Gson();
                TNPayBean tnPayBean = gson.fromJson(msg, new TypeToken<TNPayBean>() {
                }.getType());
                if (TextUtils.equals(tnPayBean.getState(), "success")) {
                    ToastUtil.ToastMessage("支付成功");
                    paySuccess("1", "0", payInfo);
                } else {
                    ToastUtil.ToastMessage("支付失败");
                    paySuccess("0", "1", payInfo);
                }
            }

        }
    }

    /**
     * Unregisters first so no event arrives for a destroyed page. It then clears webView, which
     * makes tasks already posted by loadMethod skip, and cancels pending upgrade downloads.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        webView.stopLoading();
        webView.destroy();
        webView = null;
        AllenVersionChecker.getInstance().cancelAllMission();
        super.onDestroy();
    }

    /**
     * Starts a direct download from the entry's address with no dialogs or notification. The
     * version string must be a decimal integer, or Integer.valueOf throws.
     */
    private void upgrade(UpdateBean bean) {
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create()
                                .setDownloadUrl(bean.getUrl()));
        builder.setNewestVersionCode(Integer.valueOf(bean.getVersion()))
                .setDirectDownload(true)
                .setShowNotification(false)
                .setShowDownloadingDialog(false)
                .setShowDownloadFailDialog(false)
                .executeMission(getContext());
    }

    private void getVersion() {
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(Constants.apiBaseUrl + "api/common/getVersion?shop_id=1395&classify=1")
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                        ResponseObject<List<UpdateBean>> responseObject = new Gson().fromJson(result,
                                new TypeToken<ResponseObject<List<UpdateBean>>>() {
                                }.getType());
                        UIData uiData = null;
                        if (responseObject != null && TextUtils.equals(responseObject.getError(), "0000")) {
                            List<UpdateBean> datas = responseObject.getDatas();
                            if (datas != null && datas.size() > 0) {
                                UpdateBean updateBean = datas.get(0);
                                String downloadUrl = updateBean.getUrl();
                                String version = updateBean.getVersion();
                                String remark = updateBean.getRemark();
                                try {
                                    int versionCode = Integer.parseInt(version);
                                    // 服务端版本号高于当前版本时提示更新
                                    if (61 < versionCode) {
                                        downloadBuilder.setNewestVersionCode(versionCode);
                                        uiData = UIData.create()
                                                .setDownloadUrl(downloadUrl)
                                                .setTitle("新版本更新提示")
                                                .setContent(remark);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        return uiData;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {

                    }
                })
                .setSilentDownload(true)
                .executeMission(getContext());
    }

    /**
     * Grabs the frame nearest the start of the video, from a local path or a remote address with
     * no extra headers, encodes it as PNG and sends it Base64 encoded. NO_WRAP keeps the text on
     * one line, which a quoted script argument needs. A null frame raises a NullPointerException,
     * which the RuntimeException branch catches and logs, so the page gets no reply.
     */
    private void getVideoThumbnail(final String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path, new HashMap<>());
            Bitmap frame = retriever.getFrameAtTime(0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            loadMethod("videoThumbnailCallback", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (IOException | RuntimeException e) {
            Log.e("videoThumbnail", path, e);
        }
    }

    /**
     * Layout that holds the refreshLayout and webView bound above.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_web;
    }
}
