package com.tencent.grobot.ui.dialog.photoview;

import android.widget.ImageView;

/**
 * Told when a tap lands on the view but outside the shown picture.
 */
public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
