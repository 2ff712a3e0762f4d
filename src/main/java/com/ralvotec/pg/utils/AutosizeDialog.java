/*
 * Dialog with no title whose window width is set, when it is shown, to a fraction of the shorter
 * screen side. The constructor picks the fraction, setContentView turns it into pixels, and show()
 * applies that width with wrapped height. If no content view is set, width stays -1, which is the
 * value of MATCH_PARENT.
 */
package com.ralvotec.pg.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralvotec.pg.R;

import java.util.Objects;

public class AutosizeDialog extends Dialog {
    /**
     * Static, so it is shared by every instance: each new dialog overwrites the factor that later
     * setContentView calls use.
     */
    private static float WIDTH_FACTOR;
    private int width = -1;

    // share of the shorter screen side the dialog takes: narrower on tablets and dense screens
    private static float calculateWidthFactor(Context context) {
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            return 0.55F;
        }
        if (context.getResources().getDisplayMetrics().density > 1.5F) {
            return 0.65F;
        }
        return 1.0F;
    }

    public AutosizeDialog(Context context, int themeId) {
        super(context, themeId);
        WIDTH_FACTOR = calculateWidthFactor(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Shorter screen side in pixels, so the width is the same in portrait and landscape.
     */
    private int getMinWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    @Override
    public void setContentView(View view) {
        // For example, on a 1080x1920 screen at density 3.0 that is not a tablet: 1080 * 0.65 =
        // 702 px.
        width = (int) (getMinWidth(getContext()) * WIDTH_FACTOR);
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with a null parent and routes through the View overload, so the width is also
        // computed for a layout resource.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void show() {
        // The width is set after super.show(), once the dialog window is showing.
        super.show();
        Window window = getWindow();
        Objects.requireNonNull(window);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
