/*
 * Checks two native views made through the engine. XYAnimatedImageView plays image files from the
 * download folder as timed frames, and XYWaver draws a wave in a set colour. The animation test
 * runs on the real clock, sampling the shown frame every 10 ms for two seconds. The waver test
 * moves Robolectric's main looper by fixed steps and reads what its ShadowCanvas recorded. Each
 * test calls open(PARAMS) first and uses the page and engine set up by GameTestBase.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.up.nb.update.download.storage.DownloadFileManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

public class ViewsTest extends GameTestBase {

    @Test
    public void animatedImagePlaysPackageFramesForItsRepeatCount() throws Exception {
        open(PARAMS);
        for (int i = 1; i <= 3; i++) {
            // Frame i is an image i pixels wide, so the bitmap width later tells the frames apart.
            Files.write(new File(DownloadFileManager.getNBRealUseFilesDir(), "f" + i + ".png").toPath(),
                    ImageBrowserTest.png(i, 1));
        }
        View view = engine.createView("XYAnimatedImageView");
        engine.setProp(view, "images", "{\"images\":[\"f1.png\",\"f2.png\",\"f3.png\"]}");
        engine.setProp(view, "duration", 0.6);
        engine.setProp(view, "repeatCount", 1);
        engine.setProp(view, "animating", true);
        idle();
        // Another view's settings leave this one's playback alone.
        View other = engine.createView("XYAnimatedImageView");
        engine.setProp(other, "repeatCount", 3);
        engine.setProp(other, "duration", 0.03);

        // The frames are shown in the view's first child, an ImageView.
        ImageView frame = (ImageView) ((ViewGroup) view).getChildAt(0);
        List<Integer> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
            if (frame.getDrawable() instanceof BitmapDrawable) {
                int width = ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth();
                // A width is recorded only when it differs from the last one, so a frame held over
                // many samples counts once. A second round would add 1 again after 3 and fail the
                // check below.
                if (shown.isEmpty() || shown.get(shown.size() - 1) != width) {
                    shown.add(width);
                }
            }
        }
        // One round shows every frame in order, then the timer stops.
        assertEquals(List.of(1, 2, 3), shown);
    }

    @Test
    public void animationStartsBeforeADurationIsSet() {
        open(PARAMS);
        // No duration is set; the test has no assertion and passes as long as nothing throws.
        View view = engine.createView("XYAnimatedImageView");
        engine.setProp(view, "images", "{\"images\":[\"f1.png\",\"f2.png\"]}");
        // Before the 1 ms floor the timer refused the zero period and the view crashed here.
        engine.setProp(view, "animating", true);
        idle();
    }

    @Test
    public void waverDrawsInItsColourAndRedrawsOnlyWhileAnimated() {
        open(PARAMS);
        View waver = engine.createView("XYWaver");
        engine.setProp(waver, "waveColor", "#FF0000");
        // Adding the view to the page at 200 by 100 gives it a size to draw and invalidate in.
        page.addContentView(waver, new ViewGroup.LayoutParams(200, 100));
        engine.dispatchFunction(waver, "setAnimated", args(true));
        idle();

        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        waver.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertTrue(drawn.getPathPaintHistoryCount() > 0);
        // #FF0000 is parsed to Color.RED, and the first path painted uses it.
        assertEquals(Color.RED, drawn.getDrawnPathPaint(0).getColor());
        assertTrue(redrawsWithinFrames(waver));

        engine.dispatchFunction(waver, "setAnimated", args(false));
        // Lets any frame queued while the view was animated run out before checking that no
        // further redraw follows.
        idleFrames();
        assertFalse(redrawsWithinFrames(waver));
    }

    /**
     * Draws once, clears the invalidated flag, then advances the main looper 100 ms. True means
     * the view asked to be redrawn by itself after drawing.
     */
    private static boolean redrawsWithinFrames(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(view).clearWasInvalidated();
        idleFrames();
        return shadowOf(view).wasInvalidated();
    }

    private static void idleFrames() {
        // Robolectric's paused main looper runs tasks only when the test moves its clock; this
        // runs every task due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static HippyArray args(boolean value) {
        HippyArray array = new HippyArray();
        array.pushBoolean(value);
        return array;
    }
}
