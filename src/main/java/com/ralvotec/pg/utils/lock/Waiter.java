package com.ralvotec.pg.utils.lock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvotec.pg.ui.activities.SplashActivity;

/**
 * Thread that controls a period after which associated context and activity should be closed to go into lock mode.
 */
public class Waiter extends Thread {
    private static final String TAG = Waiter.class.getCanonicalName();

    private volatile long lastUsed;
    private long period;
    private volatile boolean stop;
    private final Context mContext;

    /**
     * Thread constructor is called to initialize data used for period lock checking
     *
     * @param context Activity context that might be closed in case user exceeds not used time
     * @param period  set a maximum period when application could stay in non active mode
     */
    public Waiter(Context context, long period) {
        super();
        this.period = period;
        this.stop = false;
        this.mContext = context;
    }

    @Override
    public void run() {
        // Starts the idle clock here. If lastUsed kept its default of 0, the first check would see
        // a huge idle time and lock at once.
        touch();
        Log.d("Value of stop", String.valueOf(stop));
        do {
            // Idle time is measured before the sleep and checked after it. Locking can therefore
            // lag the period by up to two 2-second cycles, about 4 seconds.
            long cTime = System.currentTimeMillis() - lastUsed;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException exception) {
                // forceInterrupt lands here. It only cuts the sleep short, and the loop goes on
                // unless stop is set.
                Log.d(TAG, "Waiter interrupted!");
            }
            if (cTime > period) {
                // Opening the lock screen touches the UI, so it is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(()-> {
                    SplashActivity splashActivity = new SplashActivity();
                    splashActivity.open(mContext);
                });
                // Ends the loop after one lock, and run then returns. A finished Thread cannot be
                // started again.
                stopThread();
            }
        } while (!stop);
        Log.d(TAG, "Finishing Waiter thread");
    }

    /**
     * method to record the time of the last use of the application.
     */
    synchronized void touch() {
        lastUsed = System.currentTimeMillis();
    }

    /**
     * method to interrupt the thread if it is running or sleeping
     */
    public synchronized void forceInterrupt() {
        interrupt();
    }

    /**
     * method used to set a new period for Waiter thread.
     *
     * @param period the period time to stay inactive with a session still connected
     */
    public synchronized void setPeriod(long period) {
        this.period = period;
    }

    /**
     * method used to stop current thread.
     */
    synchronized void stopThread() {
        stop = true;
    }

    /**
     * method used to resume current processing thread.
     */
    public synchronized void startThread() {
        stop = false;
    }

    /**
     * Easy method to stop and exit this thread.
     */
    public synchronized void closeThread() {
        stopThread();
    }

}
