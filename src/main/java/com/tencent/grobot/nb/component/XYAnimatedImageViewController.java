/*
 * Registers XYAnimatedImageView with Hippy under that name and maps its props onto the view's
 * setters. The images prop is a JSON string whose images field holds a bracketed list. That list
 * is trimmed and split on commas, and each entry becomes a path under the NB files directory, with
 * quotes and backslashes removed. duration and repeatCount pass straight through. animating is
 * posted to the main handler, so the animation starts or stops on the main thread.
 */
package com.tencent.grobot.nb.component;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.up.nb.update.download.storage.DownloadFileManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

@HippyController(name = "XYAnimatedImageView")
public class XYAnimatedImageViewController extends HippyViewController<XYAnimatedImageView> {

    @Override
    protected XYAnimatedImageView createViewImpl(Context context) {
        return new XYAnimatedImageView(context);
    }

    @Override
    protected void onManageChildComplete(XYAnimatedImageView view) {
        TLog.d("MyViewController", "onManageChildComplete");
    }

    @Override
    public void dispatchFunction(XYAnimatedImageView view, String functionName, HippyArray var) {
        super.dispatchFunction(view, functionName, var);
    }

    @HippyControllerProps(name = "images", defaultType = HippyControllerProps.STRING, defaultString = "")
    public void setImageUrls(XYAnimatedImageView view, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null) {
                return;
            }
            String urls = jsonObject.optString("images");
            if (urls == null || TextUtils.isEmpty(urls)) {
                return;
            }
            // Drops the first character and the last two. For example, ["a.png","b.png"] becomes
            // "a.png","b.png and splits into "a.png" and "b.png. A value shorter than three
            // characters makes substring throw, and the catch prints it.
            String[] strings = urls.substring(1, urls.length() - 2).split(",");
            if (strings == null || strings.length == 0) {
                return;
            }
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                // The prefix is added before quotes and backslashes are stripped, so the cleanup
                // also applies to the directory part. For example, "a.png becomes <dir>/a.png.
                urlList.add(getLocalBitmapPath(strings[i]).replace("\"", "").replace("\\", ""));
            }
            view.setImageUrls(urlList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getLocalBitmapPath(String url) {
        // Joins the NB files directory and the name with the platform separator, without checking
        // that the file exists.
        return DownloadFileManager.getNBRealUseFilesDir() + File.separator + url;
    }

    @HippyControllerProps(name = "duration", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setDuration(XYAnimatedImageView view, double duration) {
        view.setDuration(duration);
    }

    @HippyControllerProps(name = "repeatCount", defaultType = HippyControllerProps.NUMBER, defaultNumber = 0)
    public void setRepeatCount(XYAnimatedImageView view, int count) {
        view.setRepeatCount(count);
    }

    @HippyControllerProps(name = "animating", defaultType = HippyControllerProps.BOOLEAN, defaultBoolean = false)
    public void setAnimating(final XYAnimatedImageView view, final boolean animating) {
        // Posted, so the start or stop runs on the main thread, as the view's frame work does.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                view.startImageAnimation(animating);
            }
        });

    }
}
