/*
 * Wraps the static ImageLoader.load as an IService, so callers that look services up by name can
 * load images; load forwards every argument unchanged.
 */
package com.tencent.grobot.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.grobot.core.IService;
import com.tencent.grobot.core.IServiceCallback;

public class ImageService implements IService {

    public void load(Context context, Object url, Object placeholder, Object errorImage, int defaultSize, ImageView imageView, final IServiceCallback callback) {
        ImageLoader.load(context, url, placeholder, errorImage, defaultSize, imageView, callback);
    }

}
