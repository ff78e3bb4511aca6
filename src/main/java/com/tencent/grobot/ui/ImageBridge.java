/*
 * Routes image loads to the ImageService registered with GRobotManager, first adding a scheme to
 * the URL and turning resource ids into placeholder and error drawables. The avatar helper reads
 * its URL from the application and falls back to a local resource when none is set.
 */
package com.tencent.grobot.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.imageloader.ImageService;

/**
 * image加载桥方法
 */
public class ImageBridge {

    //头像加载桥方法
    public static void loadAvatarImage(ImageView imageView, int errRes) {
        if (imageView  == null) {
            return;
        }

        String headerUrl = GRobotApplication.getInstance().getHeaderUrlStr();

        // When the avatar URL is null or empty, the resource is set directly and no service call
        // is made.
        if (!TextUtils.isEmpty(headerUrl)) {
            Context context = GRobotApplication.self();
            // errRes is passed as the placeholder id, while the error id is -1, so loadImage
            // leaves the error drawable null.
            loadImage(context, headerUrl, errRes, -1, -1, imageView);
        } else {
            imageView.setImageResource(errRes);
        }
    }

    //url获取对应的资源文件
    public static void loadImage(Context context, String url, int placeHolderId, int errResId,
                                 int size, ImageView imageView) {
        if (url != null && !(url.contains("http") || url.contains("https"))) {
            url = "http:" + url;
        }
        Drawable placeHolder = null;
        Drawable errRes = null;
        // An id of zero or below means none, so that drawable stays null.
        if (placeHolderId > 0) {
            placeHolder = ContextCompat.getDrawable(context, placeHolderId);
        }
        if (errResId > 0) {
            errRes = ContextCompat.getDrawable(context, errResId);
        }

        ImageService imageService = (ImageService) GRobotManager.getInstance().getServices(ImageService.class.getSimpleName());
        // If no ImageService is registered, the call does nothing and the view keeps its current
        // image.
        if (null != imageService) {
            imageService.load(context, url, placeHolder, errRes, size, imageView, null);
        }
    }
}
