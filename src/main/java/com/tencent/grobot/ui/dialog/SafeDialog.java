/*
 * Base dialog that removes the title bar and, only when built with a live Activity, stores the
 * context and runs the subclass hooks initView and then initData. Showing and dismissing go
 * through wrappers that log exceptions instead of throwing them.
 */
package com.tencent.grobot.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.grobot.common.TLog;
import com.tencent.grobot.common.ViewUtils;

public abstract class SafeDialog extends Dialog {
    /**
     * Stays null when the constructor returns early, since it is assigned only after the Activity
     * checks pass.
     */
    protected Context context;

    public SafeDialog(@NonNull Context context) {
        // Theme id 0 lets Dialog fall back to its default theme.
        this(context, 0);
    }

    public SafeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        try {
            // A window feature has to be requested before any content is set, so this runs ahead
            // of the subclass's initView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // A non-Activity context, or an Activity that is finishing or (from API 18) destroyed,
            // returns early. Neither hook then runs, and the subclass is left without its views.
            if (!(context instanceof Activity))
                return;
            if (((Activity) context).isFinishing())
                return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (((Activity) context).isDestroyed())
                    return;
            }
        } catch (Exception e) {
            // An exception in these checks is only logged; construction then continues and
            // initializes as if the checks had passed.
            TLog.d("TGClubDialog", ".isFinishing " + e);
        }
        this.context = context;
        // The hooks run inside the constructor, before the subclass's own field initializers,
        // which run after this constructor returns.
        initView();
        initData();
    }

    public void setFullScreen(boolean isFull) {
        // Passing false leaves the window attributes unchanged.
        if (isFull) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewUtils.getScreenWidthPixels(context);
            lp.height = ViewUtils.getScreenHeightPixels(context);
        }
    }

    protected abstract void initView();

    protected void destroyView() {}

    protected void initData(){}

    public void showCustomDialog() {
        // The isShowing check keeps a repeated call from showing the dialog twice, and any
        // exception from show is logged and swallowed.
        try {
            if (!isShowing()) {
                show();
            }
        }catch (Exception e) {
            TLog.e("TGClubVDialog", "mDialog.show();" + e);
        }
    }

    public void dismissCustomDialog() {
        try {
            TLog.d("TGClubVDialog", "dismissCustomDialog");
            // destroyView runs before dismiss so subclasses can release views while the window
            // still exists.
            destroyView();
            dismiss();
        } catch (Exception e) {
            TLog.e("TGClubVDialog", "mDialog.dismiss();" + e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key also goes through dismissCustomDialog, so the destroyView hook runs on that
        // path too.
        dismissCustomDialog();
    }
}
