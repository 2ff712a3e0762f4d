/*
 * Support screen with two buttons that open web pages and two views, a button and a text, that
 * place a toll-free call. Placing the call needs CALL_PHONE: if it is already granted the call
 * starts at once; otherwise the tap only requests it, and onRequestPermissionsResult places the
 * call when that request comes back granted. A navigation drawer toggle is built in setupMenu and
 * kept in step by the lifecycle and menu overrides.
 */
package com.ralvotec.pg.ui.activities.options;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;

import com.ralvotec.pg.R;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.databinding.ActivitySupportBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;

import java.util.Objects;

/**
 * Support screen: online guides, the FAQ and the toll-free number.
 */
public class SupportActivity extends BaseActivity {

    /**
     * Both pages are opened through openUrl by whatever app handles ACTION_VIEW for them.
     */
    private static final String GUIDES_URL = "http://www.vendor.example/support/app/howto.php";
    private static final String FAQ_URL = "http://www.vendor.example/support/app/faq.php";
    /**
     * Dialled by StaticUtils.openPhoneAndMakeCall on both call paths: straight after a granted
     * check, or after a later grant.
     */
    private static final String PHONE_NO = "1-800-555-0199";
    /**
     * Matched in onRequestPermissionsResult, so only the answer to this activity's phone request
     * places a call.
     */
    private static final int REQUEST_PHONE_CALLS_PERMS = 9810;

    private ActivitySupportBinding binding;
    private ActionBarDrawerToggle drawerToggle;

    public static void open(Context context) {
        context.startActivity(new Intent(context, SupportActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before the setup steps, which all read binding.
        binding = ActivitySupportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        setupMenu();
        setupClickListeners();
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.support));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupClickListeners() {
        binding.btnviewGuides.setOnClickListener(v -> openUrl(GUIDES_URL));
        binding.btnviewFaqtips.setOnClickListener(v -> openUrl(FAQ_URL));
        binding.btnCallfree.setOnClickListener(v -> onCallTollFreeClick());
        // The text and the button share one handler, so tapping either behaves the same.
        binding.tvCallfree.setOnClickListener(v -> onCallTollFreeClick());
    }

    private void openUrl(String url) {
        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK opens the viewer in its own task, and EXCLUDE_FROM_RECENTS keeps that task
            // out of the recent apps list.
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(viewIntent);
        } catch (Exception e) {
            // No app handles the link.
            e.printStackTrace();
        }
    }

    private void onCallTollFreeClick() {
        // Checked on every tap because the user can revoke the permission while the screen is
        // open.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            StaticUtils.openPhoneAndMakeCall(this, PHONE_NO);
        } else {
            // The request is asynchronous; nothing is dialled here, and the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALLS_PERMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults may be empty if the request was interrupted, hence the length check; index
        // 0 is used because only CALL_PHONE is requested.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial places no call and shows nothing.
        if (requestCode == REQUEST_PHONE_CALLS_PERMS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StaticUtils.openPhoneAndMakeCall(this, PHONE_NO);
        }
    }

    private void setupMenu() {
        // Resolves to BaseActivity.setupMenu(MenuItem), so drawer taps open the chosen screen.
        binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(this::setupMenu);
        // drawerToggle is created here and used unguarded by onOptionsItemSelected, onPostCreate
        // and onConfigurationChanged, so this must run in onCreate.
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home-button taps open or close the drawer; other items go to the base class.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again once state is restored, in case the drawer came back open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
