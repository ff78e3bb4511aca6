/*
 * Shows plain toasts and toasts with an icon above the text. Each toast is built and shown inside
 * a Runnable posted to the shared main-thread handler, so callers on any thread may ask.
 */
package com.tencent.grobot.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts are shown on the main thread, whatever thread asks for them.
 */
public class ToastUtils {

    private static volatile ToastUtils instance = null;

    /**
     * synchronized so two threads can't each create their own instance.
     */
    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * Returns at once; the toast appears when the main looper runs the post, and the context is
     * held until then.
     */
    public void showTextToast(final Context context, final String text, final int duration) {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    /**
     * The icon sits above the text.
     */
    public void showTextAndImageToast(final Context context, final String text, final int resId, final int duration) {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(context);
                icon.setImageResource(resId);
                layout.addView(icon);
                TextView textView = new TextView(context);
                textView.setText(text);
                layout.addView(textView);

                // The custom vertical layout replaces the standard toast view, and gravity CENTER
                // with offsets 0,0 puts it in the middle of the screen.
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                toast.setView(layout);
                toast.show();
            }
        });
    }
}
