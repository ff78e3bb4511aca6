/*
 * Writes a Bitmap as a file in the public DCIM/Camera folder, then broadcasts a media-scanner
 * request so the album lists the new file.
 */
package com.tencent.grobot.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Writes the picture into the camera album (DCIM/Camera) and asks the media scanner to add it.
     * True only when the file was written.
     */
    public static boolean saveBitmapToCamera(Context context, Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Fails when the folder is missing and can't be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest; lossless formats such as PNG ignore it.
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
            out.flush();
        } catch (Exception e) {
            TLog.e("FileUtils", "saveBitmapToCamera failed: " + e);
            return false;
        } finally {
            // out stays null if opening the file threw, so only an opened stream is closed; a
            // failing close doesn't change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only after a successful write, so the scanner is never told about a failed file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
