// Stand-in for the version checker (not served by any registry here): executeMission() asks the
// version URL with a real GET when one is set (the listener turns the answer into UIData), downloads
// the APK over HTTP into the app's download folder and opens the package installer for it, through
// the app's FileProvider (<package>.provider). It shows no dialog or notification.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;

public class DownloadBuilder {
    private UIData uiData;
    private Integer newestVersionCode;
    private String requestUrl;
    private RequestVersionListener listener;
    private volatile boolean cancelled;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
        return this;
    }

    // no dialogs or notifications in the stand-in: these choices change nothing
    public DownloadBuilder setDirectDownload(boolean directDownload) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public void executeMission(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                if (requestUrl != null) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(requestUrl).openStream(), StandardCharsets.UTF_8))) {
                        uiData = listener.onRequestVersionSuccess(this, in.lines().collect(Collectors.joining("\n")));
                    }
                }
                // A builder from requestVersion has no UIData, so without a request URL the
                // mission stops here; cancel is checked here and before installing, not during the
                // copy.
                if (uiData == null || cancelled) {
                    return;
                }
                // Example: package com.example with newest code 12 gives com.example_12.apk, and
                // an unset code gives com.example_null.apk.
                File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        app.getPackageName() + "_" + newestVersionCode + ".apk");
                apk.getParentFile().mkdirs();
                try (InputStream in = new URL(uiData.downloadUrl).openStream()) {
                    Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                new Handler(Looper.getMainLooper()).post(() -> install(app, apk));
            } catch (Exception e) {
                Log.e("VersionChecker", "mission failed", e);
                // Only a failed version request reaches the listener; a failure after UIData is
                // set, such as a broken download, is only logged.
                if (listener != null && uiData == null) {
                    listener.onRequestVersionFailure(e.getMessage());
                }
            }
        }).start();
    }

    private void install(Context app, File apk) {
        if (cancelled) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }
}
