package com.ralvotec.pg.utils.lock;

import android.app.Application;

import com.ralvotec.pg.utils.ApplicationPreferences;

/**
 * Keeps the one Waiter that sends the app back to the lock (splash) screen after the inactivity
 * period chosen in the security settings. A period of 0 means never.
 */
public class AppLockManager {

    private static AppLockManager instance;

    private Application application;
    private Waiter waiter;

    private AppLockManager() {
    }

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    public synchronized void enableDefaultAppLockIfAvailable(Application application) {
        // A Waiter started for an earlier Application would open the lock screen in a dead one.
        if (this.application != application) {
            stopWaiter();
        }
        this.application = application;
        startWaiterIfNeeded();
    }

    /**
     * Records user activity. It also follows a changed period, and starts a new Waiter after the
     * previous one has locked the app (a finished thread can't be restarted).
     */
    public synchronized void updateTouch() {
        if (application == null) {
            return;
        }
        long period = ApplicationPreferences.getInstance().getInactivityLockPeriod();
        if (period <= 0) {
            stopWaiter();
            return;
        }
        if (waiter == null || !waiter.isAlive()) {
            startWaiterIfNeeded();
            return;
        }
        waiter.setPeriod(period);
        waiter.touch();
    }

    private void startWaiterIfNeeded() {
        long period = ApplicationPreferences.getInstance().getInactivityLockPeriod();
        if (period <= 0 || (waiter != null && waiter.isAlive())) {
            return;
        }
        waiter = new Waiter(application, period);
        waiter.setDaemon(true);
        waiter.start();
    }

    private void stopWaiter() {
        if (waiter != null) {
            waiter.closeThread();
            waiter.forceInterrupt();
            waiter = null;
        }
    }
}
