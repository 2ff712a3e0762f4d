/*
 * Stand-in for the listener of the kankan "android-wheel" library, which is not on Maven Central.
 * Own code: only what this app calls.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    /** Called after the wheel's current item changed from oldValue to newValue. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
