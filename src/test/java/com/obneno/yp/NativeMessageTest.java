/*
 * Sends each native message the web page can raise through the control bridge and checks its
 * effect: a toast, stored sign-in values, status-bar visibility, files written to storage, a
 * started activity, or the javascript: URL the app loads to answer the page. Most tests that read
 * a page callback call finishPage first. Activity results are fed back with receiveResult, so the
 * app's own result handling runs. Small helpers build tiny images, their PNG bytes and the
 * expected callback URLs.
 */
package com.obneno.yp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.WindowInsets;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CaptureActivity;
import com.obneno.yp.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/** The page's native messages. */
public class NativeMessageTest extends WebTestBase {
    /**
     * Encodes the bitmap as PNG bytes; the quality 100 has no effect for PNG, which is lossless.
     */
    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A 4 by 4 bitmap of one colour, which keeps the encoded payloads short.
     */
    private static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Both the images string and the tag go in as quoted JavaScript strings, so tag 7 appears as
     * '7'.
     */
    private static String photoCallback(String images, int tag) {
        return String.format("javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('%s','%s')", images, tag);
    }

    @Test
    public void hintLoginAndStatusBar() throws Exception {
        WebActivity page = start();
        message(page, "showHint", "\"已收藏\"");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        message(page, "login", "{\"user_id\":5,\"token\":\"t5\"}");
        assertEquals(5, prefs().getInt("user_id", 0));
        assertEquals("t5", prefs().getString("token", null));

        // The check after finishPage shows that the page finishing its load does not bring the bar
        // back once the page has hidden it.
        message(page, "setStatusBarGone", "null");
        assertFalse(statusBarShown(page));
        finishPage(page);
        assertFalse(statusBarShown(page));
        message(page, "setStatusBarVisible", "null");
        assertTrue(statusBarShown(page));
    }

    /**
     * The bitwise AND isolates the status-bar bit from the mask of requested visible inset types.
     */
    private static boolean statusBarShown(Activity page) {
        return (page.getWindow().getInsetsController().getRequestedVisibleTypes() & WindowInsets.Type.statusBars()) != 0;
    }

    @Test
    public void base64ImageIsSavedToTheGallery() throws Exception {
        WebActivity page = start();
        // The PNG is sent as a quoted JSON string in base64; NO_WRAP keeps out line breaks, which
        // would break the JSON string.
        message(page, "save_base64_img", "\"" + Base64.encodeToString(png(square(Color.RED)), Base64.NO_WRAP) + "\"");
        assertEquals("图片保存图库成功", ShadowToast.getTextOfLatestToast());
        // The image lands in the folder lb at the root of external storage, and exactly one file
        // there means one save for one message.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "lb").listFiles();
        assertEquals(1, saved.length);
        // Valid base64 that is not an image must give the failure toast, replacing the success
        // toast.
        message(page, "save_base64_img", "\"bm90IGFuIGltYWdl\"");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesAndVideosAreDownloaded() throws Exception {
        WebActivity page = start();
        // One server answers every path with the same blue PNG, so the different outcomes for the
        // .png and .mp4 requests come from the URLs alone.
        String server = serve(png(square(Color.BLUE)));
        message(page, "saveImage", "{\"image_url\":\"" + server + "/a.png\"}");
        // The download runs off the main thread, so await keeps idling the looper until the toast
        // appears.
        await(() -> "图片保存图库成功".equals(ShadowToast.getTextOfLatestToast()));
        message(page, "saveImage", "{\"image_url\":\"" + server + "/v.mp4\"}");
        assertEquals("下载中...", ShadowToast.getTextOfLatestToast());
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("保存成功,路径:"));
        // The success toast carries the saved path after its prefix; the path must end in the
        // URL's file name and point to a non-empty file.
        String path = ShadowToast.getTextOfLatestToast().substring("保存成功,路径:".length());
        assertTrue(path, path.endsWith("v.mp4") && new File(path).length() > 0);
    }

    @Test
    public void updateDownloadsAndInstallsTheApk() throws Exception {
        WebActivity page = start();
        // An entry without url and an empty list go first; the final assertNull, after one
        // installer intent is taken, shows that neither of them started anything.
        message(page, "update", "[{\"version\":\"62\"}]");
        message(page, "update", "[]");
        String server = serve("apk".getBytes());
        message(page, "update", "[{\"version\":\"62\",\"url\":\"" + server + "/yp.apk\"}]");
        // The download runs on another thread and posts the install back, so the test waits for
        // the started activity.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content URI of the app's FileProvider authority,
        // not as a file path.
        assertEquals("com.obneno.yp.provider", install.getData().getAuthority());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void photosComeBackAsBase64WithTheTag() throws Exception {
        WebActivity page = start();
        finishPage(page);
        // source_type 2 asks for the camera, and the app passes a FileProvider URI in EXTRA_OUTPUT
        // for the photo to be written to.
        message(page, "openSystemPhoto", "{\"source_type\":\"2\",\"tag\":7}");
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.obneno.yp.provider", output.getAuthority());
        // The camera is imitated by writing the bytes 1, 2 into the file that the URI names, in
        // the app's Pictures folder, before the result arrives. Their base64 is AQI=, which comes
        // back with tag 7.
        File photo = new File(page.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2});
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photoCallback("AQI=", 7), lastUrl(page));

        // source_type 0 with ismultiselect 1 opens the album with multiple picks allowed. The two
        // picks come back as ClipData, and their base64 strings are joined with an asterisk in
        // pick order: AQ== for byte 1, then Ag== for byte 2.
        message(page, "openSystemPhoto", "{\"source_type\":\"0\",\"ismultiselect\":\"1\",\"max_number\":\"2\",\"tag\":8}");
        Intent album = shadowOf(page).getNextStartedActivity();
        assertTrue(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData picked = ClipData.newRawUri("", content(page, "content://media/1", new byte[]{1}));
        picked.addItem(new ClipData.Item(content(page, "content://media/2", new byte[]{2})));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, result);
        assertEquals(photoCallback("AQ==*Ag==", 8), lastUrl(page));
    }

    @Test
    public void qrCodesReachScanCallback() throws Exception {
        WebActivity page = start();
        finishPage(page);
        message(page, "qrCode", "null");
        Intent scan = shadowOf(page).getNextStartedActivity();
        // Scanning goes to the library's CaptureActivity, and its SCAN_RESULT extra reaches
        // scanCallback unchanged.
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "yp-42"));
        assertEquals(js("scanCallback", "yp-42"), lastUrl(page));

        // A real QR code for yp-43 is drawn pixel by pixel from zxing's matrix, so the local-image
        // path must decode an actual image rather than pass a value through.
        BitMatrix matrix = new QRCodeWriter().encode("yp-43", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // qrCodeLocal opens an album picker; the picked content URI serves the PNG, which the app
        // decodes and reports through the same scanCallback.
        message(page, "qrCodeLocal", "null");
        Intent album = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(content(page, "content://media/3", png(code))));
        assertEquals(js("scanCallback", "yp-43"), lastUrl(page));
    }

    @Test
    public void videoThumbnailGoesBackAsPng() throws Exception {
        WebActivity page = start();
        finishPage(page);
        String video = "http://www.webapp.example/v.mp4";
        // Gives Robolectric's media retriever a green frame at time 0 for this URL, so the
        // thumbnail request has a frame to turn into a PNG.
        ShadowMediaMetadataRetriever.addFrame(video, new HashMap<>(), 0, square(Color.GREEN));
        // This method is called on the bridge directly, not through nativeInteractionMessage. The
        // replace cuts the expected URL before its closing quote and bracket, so only the prefix
        // up to the PNG signature is compared and the rest of the encoding can vary.
        control(page, "cutVideoThumbnail", video);
        // a PNG's first bytes, in base64
        assertTrue(lastUrl(page).startsWith(js("videoThumbnailCallback", "iVBORw0KGgo").replace("')", "")));
    }
}
