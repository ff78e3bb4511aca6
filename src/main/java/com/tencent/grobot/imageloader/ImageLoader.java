package com.tencent.grobot.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.common.thread.CommonThreadFactory;
import com.tencent.grobot.core.IServiceCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from an http(s) url or a local file path off the main thread and shows it in an
 * ImageView: the placeholder first, then the picture, or the error image when loading fails.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    private static final ExecutorService executor = Executors.newFixedThreadPool(2, new CommonThreadFactory("ImageLoader"));

    /**
     * placeholder and errorImage are a Drawable, a resource id or null (null keeps the current
     * image). A defaultSize above zero decodes the picture down-sampled to about that size.
     */
    public static void load(Context context, Object url, final Object placeholder, final Object errorImage,
                            final int defaultSize, final ImageView imageView, final IServiceCallback callback) {
        final String path = url == null ? null : url.toString();
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                setImage(imageView, placeholder);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(path, defaultSize);
                } catch (Exception e) {
                    TLog.e(TAG, "load " + path + " failed: " + e);
                }
                final Bitmap result = bitmap;
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else {
                            setImage(imageView, errorImage);
                        }
                        if (callback != null && result != null) {
                            callback.onResult(0, path, result);
                        } else if (callback != null) {
                            callback.onResult(-1, path);
                        }
                    }
                });
            }
        });
    }

    private static void setImage(ImageView imageView, Object image) {
        if (image instanceof Drawable) {
            imageView.setImageDrawable((Drawable) image);
        } else if (image instanceof Integer) {
            imageView.setImageResource((Integer) image);
        }
    }

    /**
     * Reads the bounds first when a size is asked for, and picks the largest power of two that
     * keeps the longer side at or above that size.
     */
    private static Bitmap decode(String path, int size) throws IOException {
        byte[] data = path.startsWith("http://") || path.startsWith("https://") ? download(path) : null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (size > 0) {
            options.inJustDecodeBounds = true;
            decode(path, data, options);
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        return decode(path, data, options);
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                : BitmapFactory.decodeFile(path, options);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http code " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
