/*
 * Stand-in for WheelView of the kankan "android-wheel" library, which is not on Maven Central.
 * Own small code with only what this app calls: a vertical strip that shows the current item
 * between its neighbours. Dragging steps one item per row height, a tap on the upper or lower
 * third steps back or forward, and every change of the current item is told to the listeners.
 * Steps are immediate (no fling or animation).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

    /** The current item plus one neighbour above and one below. */
    private static final int VISIBLE_ITEMS = 3;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private float lastTouchY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** Shows the new items; the current index is kept (callers set it again when it no longer fits). */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index and tells the listeners. Without an adapter, outside the items or on the
     * current index nothing happens. animated is accepted but the move is immediate.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = viewAdapter.getItem(i, null, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float step = getHeight() / (float) VISIBLE_ITEMS;
                if (step <= 0) {
                    break;
                }
                // Dragging up brings the next item in, dragging down the previous one.
                while (event.getY() - lastTouchY <= -step) {
                    lastTouchY -= step;
                    dragged = true;
                    setCurrentItem(currentItem + 1);
                }
                while (event.getY() - lastTouchY >= step) {
                    lastTouchY += step;
                    dragged = true;
                    setCurrentItem(currentItem - 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    if (event.getY() < getHeight() / 3f) {
                        setCurrentItem(currentItem - 1);
                    } else if (event.getY() > getHeight() * 2 / 3f) {
                        setCurrentItem(currentItem + 1);
                    }
                    performClick();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
