/*
 * Hippy view that plays a frame animation by loading a list of image URLs, one after another, into
 * a single full-size ImageView. startImageAnimation(true) replaces any running Timer with a new
 * one, whose period is the total duration divided over the frames. Each tick posts to the main
 * handler, where showImage loads the current frame through the registered ImageService and
 * advances playOrder. After each full pass repeatTimes grows, and once it reaches repeatCount the
 * timer is cancelled. stopAnimation, also called on detach, cancels the timer and resets both
 * counters.
 */
package com.tencent.grobot.nb.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.imageloader.ImageService;
import com.tencent.mtt.hippy.uimanager.HippyViewBase;
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class XYAnimatedImageView extends RelativeLayout implements HippyViewBase {

    private ImageView imageView;
    private Context context;

    /**
     * Set to null by stopAnimation. A cancelled Timer cannot be rescheduled, so every start builds
     * a new one.
     */
    private Timer playTimer = new Timer();
    /**
     * Index of the next frame to show; it wraps to 0 after the last frame.
     */
    private int playOrder = 0;

    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Full passes before stopping. With 0 or 1 the animation stops after the first pass, because
     * repeatTimes becomes 1 when that pass completes.
     */
    private int repeatCount = 1;

    private int repeatTimes = 0;

    /**
     * Length of one pass in milliseconds.
     */
    private int playDuration = 1;
    private int period = 50;

    public XYAnimatedImageView(Context context) {
        this(context, null);
    }

    public XYAnimatedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XYAnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        this.addView(imageView, layoutParams);
    }

    public void setImageUrls(ArrayList<String> urls) {
        imageUrls.clear();
        // Copies the list, so later changes to the caller's list do not affect playback. A running
        // animation picks up the new frames at its next tick.
        imageUrls.addAll(urls);
    }

    /**
     * 设置动画播放时常，参数为double，默认单位为秒
     *
     * @param duration
     */
    public void setDuration(double duration) {
        // For example, 1.5 s becomes 1500 ms; fractions of a millisecond are truncated.
        playDuration = (int) (duration * 1000);
    }

    /**
     * 设置重复播放次数
     *
     * @param count
     */
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    /**
     * 开启或关闭动画，默认为关闭
     *
     * @param animated
     */
    public void startImageAnimation(boolean animated) {
        // With no frames the call returns early, so false does not stop a running timer either.
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        if (animated) {
            if (playTimer != null) {
                stopAnimation();
            }

            playTimer = new Timer();
            // Total duration is split evenly over the frames by integer division: 1000 ms over 4
            // frames gives 250 ms. A duration shorter than the frame count still gives 1 ms.
            period = Math.max(1, playDuration / imageUrls.size());
            // The first frame appears after one period, not at once, and ticks then repeat every
            // period.
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the view work is posted to the
                    // main thread.
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            TLog.d("animate", "order = " + playOrder);
                            showImage();
                        }
                    });
                }
            }, period, period);
        } else {
            stopAnimation();
        }
    }

    private void showImage() {
        if (imageUrls == null || imageUrls.size() == 0) {
            stopAnimation();
            return;
        }

        ImageService imageService = (ImageService) GRobotManager.getInstance().getServices(ImageService.class.getSimpleName());
        // The bound check covers a playOrder left past the end when setImageUrls shortens the list
        // mid-play. Such a tick loads nothing but still advances.
        if (imageService != null && playOrder < imageUrls.size()) {
            imageService.load(this.getContext(), imageUrls.get(playOrder), null, null, 0, imageView, null);
        }

        playOrder++;
        // For example, with 3 frames and repeatCount 2, the sixth tick ends the second pass and
        // stops.
        if (playOrder >= imageUrls.size()) {
            playOrder = 0;
            repeatTimes++;
            if (repeatTimes >= repeatCount) {
                stopAnimation();
            }
        }
    }

    private void stopAnimation() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        // Resetting here means the next start always begins at frame 0 of pass 0.
        playOrder = 0;
        repeatTimes = 0;
    }

    @Override
    public NativeGestureDispatcher getGestureDispatcher() {
        return null;
    }

    @Override
    public void setGestureDispatcher(NativeGestureDispatcher dispatcher) {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window, so ticks no longer post work for it.
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
