/*
 * Drives the image browser and the image loader against a local HTTP server. The server returns
 * one 7x2 PNG for any path under /img/, and a 404 for any path containing "missing". The first
 * test opens the browser through the page module, saves a picture before and after the storage
 * permission is granted, closes the browser with a tap beside the picture, and reopens it at a
 * chosen position. The second test checks avatar loading, schemeless urls and the error image.
 * waitFor is used because downloads finish on other threads.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.grobot.ui.ImageBridge;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ImageBrowserTest extends GameTestBase {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // A width of 7 later tells a downloaded bitmap apart from a resource. The wide shape
        // leaves empty bands above and below the picture once it is fitted.
        final byte[] png = png(7, 2);
        // Port 0 lets the system choose a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/", ex -> {
            boolean found = !ex.getRequestURI().getPath().contains("missing");
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            if (found) {
                ex.getResponseBody().write(png);
            }
            ex.close();
        });
        server.start();
        // base carries no scheme, so the tests can prefix "http:" or leave it off to exercise
        // schemeless urls.
        base = "//127.0.0.1:" + server.getAddress().getPort() + "/img/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void browserShowsSavesWithPermissionAndClosesOnOutsideTap() throws Exception {
        open(PARAMS);
        HippyArray images = new HippyArray();
        images.pushString("http:" + base + "a/1.png");
        images.pushString("http:" + base + "b/2.png");
        HippyMap map = new HippyMap();
        map.pushArray("images", images);
        map.pushInt("pos", 0);
        call("XYCommonModule", "showImageBrowser", map);
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // One indicator child per image: two urls give two children.
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.indicator)).getChildCount());
        ImageView photo = (ImageView) ((ViewGroup) dialog.findViewById(R.id.photoBrowsing)).getChildAt(0);
        // The drawable arrives only after a background download, so a single idle is not enough.
        waitFor(() -> photo.getDrawable() != null);

        // The expected file name joins the last two path parts of the first url: "a/1.png" becomes
        // "a1.png".
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "a1.png");
        dialog.findViewById(R.id.savePhoto).performClick();
        idle();
        // Without the storage permission, the click writes nothing and requests
        // WRITE_EXTERNAL_STORAGE instead.
        assertFalse(saved.exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.savePhoto).performClick();
        idle();
        assertTrue(saved.length() > 0);
        // The message text is the second child of the toast's custom view.
        TextView tip = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
        assertEquals(page.getString(R.string.dialog_save_photo_suc), tip.getText().toString());

        // The 7x2 picture is fitted across the middle; the top-left corner lies outside it.
        long now = SystemClock.uptimeMillis();
        // Point (1,1) lies in the empty band above the fitted picture. A down and an up at that
        // point make a single tap, which closes the dialog.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertFalse(dialog.isShowing());

        // The browser opens at the asked position.
        map.pushInt("pos", 1);
        // The same map is sent again with pos now 1.
        call("XYCommonModule", "showImageBrowser", map);
        idle();
        assertEquals(1, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.photoBrowsing)).getCurrentItem());
    }

    @Test
    public void avatarAndImageLoadingShowPictureOrErrorImage() throws Exception {
        // The avatar url comes from headerUrlStr in the game parameters; here it points at the
        // test server.
        open(PARAMS.replace("\"headerUrlStr\":\"\"", "\"headerUrlStr\":\"http:" + base + "h/me.png\""));
        ImageView avatar = new ImageView(page);
        ImageBridge.loadAvatarImage(avatar, R.drawable.dialog_pic_focus);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 7);

        open(PARAMS);
        ImageView fallback = new ImageView(page);
        ImageBridge.loadAvatarImage(fallback, R.drawable.dialog_pic_focus);
        // With an empty headerUrlStr, the placeholder resource is set at once, so no waiting is
        // needed.
        assertEquals(R.drawable.dialog_pic_focus, shadowOf(fallback.getDrawable()).getCreatedFromResId());

        // A url without a scheme is loaded over http; a missing picture gives the error image.
        ImageView schemeless = new ImageView(page);
        ImageView missing = new ImageView(page);
        ImageBridge.loadImage(page, base + "c/3.png", -1, R.drawable.toast_icon_save_fail, -1, schemeless);
        ImageBridge.loadImage(page, "http:" + base + "missing/4.png", -1, R.drawable.toast_icon_save_fail, -1, missing);
        // Both downloads run at the same time; the poll ends only when both views have a drawable.
        waitFor(() -> schemeless.getDrawable() != null && missing.getDrawable() != null);
        assertEquals(7, ((BitmapDrawable) schemeless.getDrawable()).getBitmap().getWidth());
        // The 404 leaves the error resource that was passed as the fourth argument.
        assertEquals(R.drawable.toast_icon_save_fail, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }

    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polling stops after ten seconds. Each round sleeps 20 ms and then runs queued
        // main-looper tasks, so results posted back from download threads are applied.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }
}
