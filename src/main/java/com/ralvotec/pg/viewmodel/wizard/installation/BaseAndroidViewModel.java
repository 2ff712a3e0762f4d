/*
 * Makes sure the on-demand Play Feature Delivery module named "legacy" is installed, then starts
 * the splash activity that lives in it, optionally passing login extras. loadLegacy first checks
 * the installed modules and launches at once if "legacy" is there. Otherwise it registers a
 * session-state listener, starts the install, and launches only when the listener sees the module
 * reach INSTALLED. The listener unregisters itself on INSTALLED, FAILED or CANCELED, and the
 * install task's failure callback also unregisters it and shows a toast.
 */
package com.ralvotec.pg.viewmodel.wizard.installation;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

public class BaseAndroidViewModel extends AndroidViewModel {
    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * email and password may both be null; startSplash then adds no extras.
     */
    public void loadLegacy(@Nullable String email, @Nullable String password) {
        SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(getApplication());
        SplitInstallRequest request =
                SplitInstallRequest
                        .newBuilder()
                        .addModule("legacy")
                        .build();
        // On this path no listener is registered and no download starts.
        if (splitInstallManager.getInstalledModules().contains("legacy")) {
            startSplash(email, password);
            return;
        }
        SplitInstallStateUpdatedListener listener = new SplitInstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(SplitInstallSessionState state) {
                // The listener receives updates for every session of this manager, so states for
                // other modules are skipped.
                if (!state.moduleNames().contains("legacy")) {
                    return;
                }
                if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                    // After unregistering, later updates no longer reach this listener, so the
                    // splash is started at most once from here.
                    splitInstallManager.unregisterListener(this);
                    startSplash(email, password);
                } else if (state.status() == SplitInstallSessionStatus.FAILED
                        || state.status() == SplitInstallSessionStatus.CANCELED) {
                    splitInstallManager.unregisterListener(this);
                }
            }
        };
        // Registering before startInstall means the listener is already in place for the new
        // session's first state update.
        splitInstallManager.registerListener(listener);
        splitInstallManager.startInstall(request)
                .addOnFailureListener(exception -> {
                    splitInstallManager.unregisterListener(listener);
                    Toast.makeText(getApplication(),
                            "Couldn't download feature1: " + exception.getMessage(),
                            Toast.LENGTH_LONG).show();
                });
    }

    private void startSplash(@Nullable String email, @Nullable String password) {
        // The activity is addressed by package name and class-name string, so no compile-time
        // reference to its class is needed.
        Intent intent = new Intent().setClassName(getApplication().getPackageName(),
                "com.ralvotec.pg.SplashActivity");
        // The password extra is added only with a non-null email; a password sent with a null
        // email is dropped.
        if (email != null) {
            intent.putExtra("email", email);
            intent.putExtra("password", password);
        }
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
    }

    public void loadLegacy() {
        loadLegacy(null, null);
    }
}
