/*
 * Shows a migration prompt whose mode comes from an intent extra, sends the user to an external
 * browser page, and on return asks Gateway for the migration status. The status is saved in
 * ApplicationSettings and drives the screen: an optional prompt with a way out, a mandatory
 * prompt, or a blocking progress dialog while a single-thread scheduler polls the status every 19
 * seconds until it changes. Static flags carry state across the trip to the browser and are reset
 * on destroy. The allowBackPress field decides whether back leaves the screen.
 */
package com.ralvotec.pg.migration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.SplashActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MustMigrateActivity extends PGBaseActivity {

    /**
     * Static so it survives leaving for the browser; onResume reads it to know the user is
     * returning from the migration page, then clears it.
     */
    public static boolean migrationWebsiteOpened = false;
    /**
     * Set when polling starts, cleared when the dialog is dismissed and on destroy.
     */
    public static boolean migrationWorkerStarted = false;

    private ProgressDialog dialog;
    private TextView textView, textViewNote;
    private Button migrateButton, notNowButton;
    /**
     * While false, back presses are swallowed and the user cannot leave the screen.
     */
    private boolean allowBackPress = false; // migration may - must
    /**
     * Kept so dismissDialogLoadingMigration can stop polling; overwritten each time polling is
     * scheduled.
     */
    private ScheduledFuture<?> scheduledFuture = null;
    private ScheduledExecutorService scheduler = null;

    @Override
    public void onCreate(Bundle _b)
    {
        super.onCreate(_b);
        setContentView(R.layout.activity_must_migrate);
        logForTest("onCreate: mustmigreateActivity ");
        setupUI();
        // Created before the extra is read because status "3" schedules polling on it immediately.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // IF THE USER CLOSE THE VIEW AFTER THE MIGRATION STARTED
        String migration_status = getIntent().getStringExtra("migrationStatusExtra");
        // A missing extra leaves every view in its layout default and back disabled.
        if (migration_status != null) {
            logForTest("testMigrationMustMigrate: " + migration_status);
            switch (migration_status) {
                case "1":
                    receivedMayMigrate();
                    break;
                case "2":
                    receivedMustMigrate();
                    break;
                case "3":
                    migrationWorkerStarted = true;
                    dialog.show();
                    // The first check runs 19 seconds from now, then every 19 seconds, on the
                    // scheduler thread rather than the UI thread.
                    scheduledFuture = scheduler.scheduleAtFixedRate(taskToExecute, 19L, 19L, TimeUnit.SECONDS);
                    break;
            }
        }
    }

    private void setupUI()
    {
        migrateButton = (Button) findViewById(R.id.migrate_button);
        notNowButton = (Button) findViewById(R.id.not_now_button);
        textView = (TextView) findViewById(R.id.tv_message_migration);
        textViewNote = (TextView) findViewById(R.id.tv_message_may_migrate_note);
        dialog = new ProgressDialog(this);
        dialog.setMessage( getResources().getString(R.string.migration_in_progress_dialog) );
        // Not cancelable, so only dismissDialogLoadingMigration can close it while polling runs.
        dialog.setCancelable(false);
    }

    private void receivedMayMigrate()
    {
        allowBackPress = true;
        // Posted to the UI thread because this method is also called from the polling task on the
        // scheduler thread.
        this.runOnUiThread(new Runnable() { // UI
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(R.string.may_migrate_message);
                    textView.setVisibility(View.VISIBLE);
                }
                if (textViewNote != null) textViewNote.setVisibility(View.VISIBLE);
                if (migrateButton != null) {
                    migrateButton.setVisibility(View.VISIBLE);
                    migrateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openWebView();
                        }
                    });
                }
                if (notNowButton != null) {
                    notNowButton.setVisibility(View.VISIBLE);
                    notNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With allowBackPress just set to true, this either restarts the
                            // splash flow or closes the screen.
                            onBackPressed();
                        }
                    });
                }
            }
        }); // RUN ui END
    }

    private void receivedMustMigrate()
    {
        allowBackPress = false;
        this.runOnUiThread(new Runnable() { // UI
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(R.string.must_migrate_message);
                    textView.setVisibility(View.VISIBLE);
                }
                if (migrateButton != null) {
                    migrateButton.setVisibility(View.VISIBLE); // reopen
                    migrateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openWebView();
                        }
                    });
                }
                if (notNowButton != null) {
                    notNowButton.setVisibility(View.GONE); // remove
                }
                if (textViewNote != null) textViewNote.setVisibility(View.GONE);
            }
        }); // RUN UI END
    }

    private void openWebView()
    {
        // Set before leaving so that onResume, when the user comes back from the browser, fetches
        // the new status.
        migrationWebsiteOpened = true;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/"));
        startActivity(browserIntent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed()
    {
        // Must check if the ACTIVTYSTACK is EMPTY (this means any PGBaseActivity was in foreground)
        // if so run the SplashActivity again, to proceed checking the migration and then the redirect to the right view
        logForTest("onBackPressed: FROM MUSTMIGRATEACT allowBackPress= "+allowBackPress+" | "+activityStack.size());
        // Back does nothing at all when not allowed. When checkActivityStack returns true, the
        // splash screen is started in a cleared task and this screen finishes; otherwise normal
        // back handling closes it.
        if (allowBackPress) {
            if (checkActivityStack()) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                this.finish();
            }
            else super.onBackPressed();
        }
    }

    @Override
    public void onStart()
    {
        // Assigned before super.onStart() runs, so that call already sees the login check switched
        // off.
        super.requireToBeLogged = false;    // SKIP USER LOGGED CONTROL
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        logForTest("onResume: mustMigrateAct migrationWebsiteOpened= " + migrationWebsiteOpened);
        if (migrationWebsiteOpened) {
            // Get the current status of migration.
            allowBackPress = false;
            migrationWebsiteOpened = false;
            // The status request runs on a new thread to keep it off the UI thread; UI work inside
            // is posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String status = Gateway.checkMigrationStatus(MustMigrateActivity.this);
                    if (status != null) {
                        // "0" removes the stored status and any other reply overwrites it; a null
                        // reply leaves the stored value and the screen unchanged.
                        if (status.equals("0")) ApplicationSettings.getInstance().delete(MustMigrateActivity.this, "migration_status");
                        else ApplicationSettings.getInstance().put(MustMigrateActivity.this, "migration_status", status);
                        switch (status) {
                            case "3": // migration started
                                migrationWorkerStarted = true;
                                MustMigrateActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.show();
                                    }
                                });
                                logForTest("testMigrationMustMigrateResume: ");
                                // Polling starts 19 seconds after the reply and continues until
                                // taskToExecute sees a status other than "3".
                                scheduledFuture = scheduler.scheduleAtFixedRate(taskToExecute, 19L, 19L, TimeUnit.SECONDS);
                                break;
                            case "1": // revert to may-migrate (?)
                                allowBackPress = true;
                                break;
                            case "4": // off migration, must rewrite the data with default (?)
                                changeToRewrite();
                                break;
                        }
                    }
                }
            }).start();
        }
    }

    private void dismissDialogLoadingMigration()
    {
        MustMigrateActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) dialog.dismiss();
            }
        });
        migrationWorkerStarted = false;
        if (scheduledFuture != null) {
            // Passing false lets a running check finish, which matters because taskToExecute calls
            // this method from inside its own run; no further runs are scheduled.
            scheduledFuture.cancel(false);
            logForTest("dismissDialogLoadingMigration: isCancelled= "+scheduledFuture.isCancelled() + " | isDone= "+scheduledFuture.isDone());
        }
    }

    /**
     * Each run fetches and stores the status like onResume does, then stops polling on "0", "1",
     * "2" or "4"; "3", any other value or null keeps it going. For replies "3", "3", "0" the
     * dialog closes on the third run, about 57 seconds in, and back is allowed.
     */
    private final Runnable taskToExecute = new Runnable() { // THREAD
        @Override
        public void run() {
            String taskResponse = Gateway.checkMigrationStatus(MustMigrateActivity.this);
            logForTest("taskResponse: "+taskResponse);
            if (taskResponse != null) {
                if (taskResponse.equals("0")) ApplicationSettings.getInstance().delete(MustMigrateActivity.this, "migration_status");
                else ApplicationSettings.getInstance().put(MustMigrateActivity.this, "migration_status", taskResponse);
                switch (taskResponse) {
                    case "0": // migration completed
                        dismissDialogLoadingMigration();
                        allowBackPress = true;
                        break;
                    case "1": // revert, can be Migrated or not
                        dismissDialogLoadingMigration();
                        receivedMayMigrate();
                        break;
                    case "4": // off migration, must rewrite PG data
                        dismissDialogLoadingMigration();
                        changeToRewrite();
                        break;
                    case "2": // revert, must be Migrated
                        dismissDialogLoadingMigration();
                        receivedMustMigrate();
                        break;
                }
            }
        }
    };

    private void shutDownExec()
    {
        if (scheduler != null) {
            // Rejects new tasks first, waits up to 300 ms for a running check, then interrupts
            // whatever is still running.
            scheduler.shutdown();
            try { // Waits up to 300 ms for the scheduler to shut down its threads
                if (!scheduler.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both static flags are reset so a new instance does not inherit a pending browser return
        // or polling state.
        migrationWorkerStarted = false;
        migrationWebsiteOpened = false;
        dismissDialogLoadingMigration();
        shutDownExec();
        try {
            // Any exception from unregistering is printed and swallowed so destruction finishes.
            ScreenReceiver.unregisterReceiver(this);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The body is empty, so every logging call in this class has no effect.
     */
    private void logForTest(String t) {
    }
}
