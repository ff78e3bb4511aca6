/*
 * Registers XYWaver with Hippy under that name, forwards the waveColor prop to setLineColor and
 * handles one UI command. dispatchFunction reads the first argument of setAnimated as a boolean
 * and applies it to the view. Every command, setAnimated included, then goes to the base
 * implementation.
 */
package com.tencent.grobot.nb.component;

import android.content.Context;

import com.tencent.grobot.common.TLog;
import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

@HippyController(name = "XYWaver")
public class XYWaverController extends HippyViewController<XYWaver> {

    @Override
    protected XYWaver createViewImpl(Context context) {
        return new XYWaver(context);
    }

    @Override
    protected void onManageChildComplete(XYWaver view) {
        TLog.d("MyViewController", "onManageChildComplete");
    }

    @Override
    public void dispatchFunction(XYWaver view, String functionName, HippyArray var) {
        switch (functionName) {
            case "setAnimated":
                boolean animated = var.getBoolean(0);
                view.setAnimated(animated);
                break;
        }

        // Reached for every command name, including after setAnimated was handled above.
        super.dispatchFunction(view, functionName, var);
    }

    @HippyControllerProps(name = "waveColor", defaultType = HippyControllerProps.STRING, defaultString = "")
    public void setLineColor(XYWaver waver, String color) {
        waver.setLineColor(color);
    }
}
