/*
 * Stand-in for the text adapter base of the kankan "android-wheel" library, which is not on Maven
 * Central. Own small code with only what this app calls or overrides: each item is a one-line
 * centred TextView.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected final Context context;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    /** Text of an item; index is within 0 .. getItemsCount() - 1. */
    protected abstract CharSequence getItemText(int index);

    /** Text size in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    /**
     * The row for index, reusing cachedView when it is a TextView. An index outside the items
     * gives a blank row, so the wheel keeps its height at both ends.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        CharSequence text = index >= 0 && index < getItemsCount() ? getItemText(index) : null;
        view.setText(text != null ? text : "");
        configureTextView(view);
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
