package com.dorvelor.eatablebusinessmanager.common.util;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.dorvelor.eatablebusinessmanager.R;

public class EatableStatusBarUtil {

    private EatableStatusBarUtil(){}

    /**
     * Paints the status bar with the colorPrimaryDark of the activity's theme. Before Lollipop the
     * status bar cannot be coloured, so nothing changes there.
     */
    public static void setStatusBarGradient(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            if (activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true)) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(value.data);
            }
        }
    }
}
