/*
 * Full-screen dialog that pages through a list of image URLs, shows a row of dot indicators, and
 * saves the image on screen to the gallery. SafeDialog's constructor calls initView and then
 * initData, which build the views and the pager. setImagesAndShow then loads the URLs, rebuilds
 * every page and the dots, and shows the dialog. The pager's page-selected callback keeps
 * curPosition and the dots in step, and the adapter records the displayed PhotoView in
 * currentView. The save button reads both to draw the current image into a bitmap and name the
 * file after its URL.
 */
package com.tencent.grobot.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.grobot.R;
import com.tencent.grobot.common.FileUtils;
import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.ToastUtils;
import com.tencent.grobot.common.ViewUtils;
import com.tencent.grobot.ui.ImageBridge;
import com.tencent.grobot.ui.dialog.photoview.OnOutsidePhotoTapListener;
import com.tencent.grobot.ui.dialog.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：图片浏览的弹窗
 * 主要用来大图浏览，保存图片
 *
 */
public class PhotoBrowsingDialog extends SafeDialog implements View.OnClickListener{
    /**
     * Fields without initializers keep the values set by initView and initData, which run inside
     * the super constructor. An explicit initializer here, such as = null, would run after those
     * hooks return and wipe the values.
     */
    private PhotoViewPager photoViewPager;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> imageUrls;
    private Button saveBtn;
    /**
     * Index of the page that the dots and the save button treat as current; set by
     * setImagesAndShow and by page selection.
     */
    private int curPosition = 0;
    /**
     * Page view the adapter last made primary; onClick draws its drawable, and it stays null until
     * a page has been made primary.
     */
    private PhotoView currentView;
    private LinearLayout indicatorLayout;
    /**
     * Previous value of curPosition, kept so updateIndicator can restyle the dot being left.
     */
    private int oldPosition = 0;

    /**
     * Builds nothing itself: SafeDialog's constructor calls initView and then initData, but only
     * when context is an Activity that is not finishing or destroyed.
     */
    public PhotoBrowsingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Sizes the window to the screen's pixel dimensions before the content is set; initData
        // repeats the call.
        setFullScreen(true);
        Window window = getWindow();
        window.setContentView(R.layout.dialog_photo_browsing);
        window.setBackgroundDrawableResource(R.drawable.dialog_full_bg);
        photoViewPager = window.findViewById(R.id.photoBrowsing);
        saveBtn = window.findViewById(R.id.savePhoto);
        indicatorLayout = window.findViewById(R.id.indicator);
    }

    @Override
    protected void initData() {
        setFullScreen(true);
        imageUrls = new ArrayList<>();
        photoAdapter = new PhotoAdapter();
        // The adapter reads imageUrls, so the list must exist before setAdapter; it starts empty
        // and is filled by setImagesAndShow.
        photoViewPager.setAdapter(photoAdapter);

        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips the dot update for any position past the end of the URL list.
                if (position < imageUrls.size()) {
                    updateIndicator(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When the permission is missing, a request is posted and nothing is saved, so the user
        // has to tap save again after granting it.
        if (!isPermissionGranted()) {
            return;
        }
        boolean isSuc = false;
        // A missing page, view or drawable leaves isSuc false, so the failure toast is shown.
        if (curPosition < imageUrls.size()) {
            if (null != currentView) {
                Drawable drawable = currentView.getDrawable();
                if (drawable != null) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    // A drawable that is not fully opaque needs an alpha channel, so ARGB_8888 is
                    // chosen; an opaque one uses the smaller RGB_565.
                    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                    Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                    Canvas canvas = new Canvas(bitmap);
                    // The drawable is drawn at its intrinsic size into a bitmap of the same size,
                    // which saves the full image rather than the zoomed view on screen.
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(canvas);
                    String imgUrl = imageUrls.get(curPosition);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        String[] temp = imgUrl.split("/");
                        String imgName = temp[temp.length - 2] + temp[temp.length - 1];
                        isSuc = FileUtils.saveBitmapToCamera(context, bitmap, imgName, Bitmap.CompressFormat.JPEG);
                    }
                }
            }
        }
        // Success or failure picks both the toast text and its icon.
        int tipId = isSuc ? R.string.dialog_save_photo_suc : R.string.dialog_save_photo_fail;
        int resId = isSuc ? R.drawable.toast_icon_save_success : R.drawable.toast_icon_save_fail;
        ToastUtils.getInstance().showTextAndImageToast(context, context.getString(tipId), resId, Toast.LENGTH_SHORT);
    }

    //检查写外部存储的权限,使用与 Android 6.0 以上版本（SDK 23）
    private boolean isPermissionGranted() {
        // Below API 23 the check is skipped and true is returned, because the storage permission
        // is granted at install time. On exactly API 29 the check is also skipped and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                //适配Android10
                return true;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ToastUtils.getInstance().showTextToast(context,
                        context.getString(R.string.dialog_photo_permission_tips), Toast.LENGTH_SHORT);
                // The cast holds because SafeDialog sets context only when it is an Activity.
                final Activity activity = (Activity) context;
                // The request is posted to the main handler with request code 100, and false is
                // returned at once without waiting for the user's answer.
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                return false;
            }
        } else {
            return true;
        }
    }

    /**此方法随viewpager滑动改变指示器小点*/
    private void updateIndicator(int position) {
        // Moving from page 0 to page 2 sets oldPosition to 0 and curPosition to 2, so the dot at
        // index 0 can be restyled.
        oldPosition = curPosition;
        curPosition = position;
        View oldView = indicatorLayout.getChildAt(oldPosition);
        View newView = indicatorLayout.getChildAt(position);
        // getChildAt returns null for an index with no dot, for example before initIndicate has
        // run. In that case no dot changes, but curPosition is still updated.
        if (oldView != null && newView != null) {
            ImageView oldIndicator = (ImageView) oldView;
            ImageView newIndicator = (ImageView) newView;
            // The current page gets dialog_pic_unfocus and the page left gets dialog_pic_focus,
            // the same choice initIndicate makes.
            oldIndicator.setImageResource(R.drawable.dialog_pic_focus);
            newIndicator.setImageResource(R.drawable.dialog_pic_unfocus);
        }
    }

    /**
     * A null or empty list is ignored and the dialog is not shown. Otherwise index becomes
     * curPosition even when out of range; the pager is then neither refreshed nor moved, but the
     * dialog is still shown.
     */
    public void setImagesAndShow(List<String> datas, int index) {
        if (null != datas && datas.size() > 0) {
            this.curPosition = index;
            imageUrls.clear();
            imageUrls.addAll(datas);
            if (null != photoViewPager && index < imageUrls.size()) {
                // Because getItemPosition returns POSITION_NONE, this recreates every page instead
                // of reusing views loaded for an older list.
                photoAdapter.notifyDataSetChanged();
                photoViewPager.setCurrentItem(index);
            }
            // The dots are built after setCurrentItem, so getCurrentItem already reports index
            // when the current dot is chosen.
            if (null != indicatorLayout) {
                initIndicate();
            }
            showCustomDialog();
        }
    }

    /**
     * Rebuilds the dots from scratch: one 15dp ImageView per URL, with an 11dp left margin on
     * every dot but the first. For example, three URLs give a row of 15 + 11 + 15 + 11 + 15 =
     * 67dp.
     */
    private void initIndicate() {
        if (imageUrls != null && imageUrls.size() > 0) {
            indicatorLayout.removeAllViews();
            for(int i = 0; i < imageUrls.size(); i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dip2px(context, 15),
                        ViewUtils.dip2px(context, 15));
                if(i != 0) {
                    params.leftMargin = ViewUtils.dip2px(context, 11);
                }
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource((i == photoViewPager.getCurrentItem())?(R.drawable.dialog_pic_unfocus):(R.drawable.dialog_pic_focus));
                indicatorLayout.addView(imageView);
            }
        }
    }

    /**
     * Creates a PhotoView for each page on demand from imageUrls; tapping the image or the area
     * outside it closes the dialog.
     */
    class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only positions inside the URL list get a page; any other position goes to
            // PagerAdapter's default.
            if (position < getCount()) {
                String imgUrl = imageUrls.get(position);
                final PhotoView view = new PhotoView(context);
                view.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                    @Override
                    public void onOutsidePhotoTap(ImageView imageView) {
                        dismissCustomDialog();
                    }
                });
                //点击大图时进行关闭弹窗的动作
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCustomDialog();
                    }
                });

                // The -1 ids mean no placeholder and no error drawable; the load goes through
                // ImageBridge, which may prefix "http:".
                ImageBridge.loadImage(context, imgUrl, -1, -1, -1, view);
                container.addView(view);
                return view;
            }
            return super.instantiateItem(container, position);
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof PhotoView) {
                currentView = (PhotoView) object;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys
            // and rebuilds them all.
            return POSITION_NONE;
        }
    }
}
