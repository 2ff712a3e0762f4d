/*
 * Title-less dialog whose window width is a fraction of the screen's shorter side, chosen by
 * device class and pixel density. The pixel width is fixed when content is set and applied in
 * show(), so setContentView must come first; otherwise the initial -1 (match-parent) is used.
 */
package com.ralvotec.pg.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralvotec.pg.legacy.R;

public class AutosizeDialog extends Dialog
{
    /**
     * Static, so each new dialog overwrites the factor for all instances.
     */
    public static float WIDTH_FACTOR;

    private static float calculateWidthFactor(Context context) {
        boolean fTablet = context.getResources().getBoolean(R.bool.isTablet);
        if (fTablet) return  0.55f;

        // Per Google pixel density ldpi: 0.75, mdpi: 1.0, hdpi: 1.5, xhdpi: 2.0
        float density = context.getResources().getDisplayMetrics().density;
        // Example: a 1080x1920 phone at density 3.0 gets 0.85 × 1080 = 918 pixels.
        return density > 1.5f ? 0.85f : 1.0f;
    }

    private int width = -1;

    public AutosizeDialog(Context context)
    {
        super(context);
        WIDTH_FACTOR = calculateWidthFactor(context);
        // Window features must be requested before content is set, hence in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public AutosizeDialog(Context context, int theme)
    {
        super(context, theme);
        WIDTH_FACTOR = calculateWidthFactor(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private int getMinWidth(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void setContentView(View view)
    {
        width = getMinWidth(getContext());
        width = (int)(WIDTH_FACTOR * width);
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutId)
    {
        View view = getLayoutInflater().inflate(layoutId, null);
        setContentView(view);
    }

    @Override
    public void show()
    {
        super.show();
        // Applied after super.show() so it sizes the created window; height follows content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showSystemDialog()
    {
        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        show();
    }
}
