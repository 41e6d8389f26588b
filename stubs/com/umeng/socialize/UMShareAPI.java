// Stand-in for Umeng's platform sign-in, a sign-in service that is not rebuilt here: no platform
// app is on this machine, so getPlatformInfo reports it missing (onError) unless a test's own call
// has given it a user with setUser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private Map<String, String> user;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void setUser(Map<String, String> user) {
        this.user = user;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (user == null) {
            listener.onError(platform, 2, new IllegalStateException(platform + " app is not installed"));
        } else {
            listener.onComplete(platform, 2, user);
        }
    }

    // the stand-in starts no sign-in screen, so no result is waited for
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
