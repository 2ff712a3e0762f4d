/*
 * Base screen whose subclasses all share two behaviors. Each user interaction calls touch() on the
 * RewriteApp singleton. setupMenu routes navigation items to their screens: after opening the
 * target, any screen other than the dashboard finishes itself, so moving between those screens
 * replaces the current one instead of stacking it.
 */
package com.ralvotec.pg.ui.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.ui.activities.browser.FormFillGoActivity;
import com.ralvotec.pg.ui.activities.options.SettingsActivity;
import com.ralvotec.pg.ui.activities.options.SupportActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The system calls this for each touch, key or trackball event delivered to the activity,
        // so every subclass reports user activity to the app object without extra code.
        RewriteApp.getInstance().touch();
    }

    /**
     * The signature matches a navigation item-selected listener, so subclasses can pass this
     * method as a method reference. It always returns true, so the item counts as handled even
     * when its id matches no case.
     */
    protected boolean setupMenu(MenuItem item) {
        // The dashboard stays open beneath the screen it launches. For example, picking Settings
        // from Bookmarks opens Settings and finishes Bookmarks, so Back does not lead back to
        // Bookmarks.
        boolean isDashboard = this instanceof DashboardActivity;
        switch (item.getItemId()) {
        case R.id.bookmarks:
            BookmarksActivity.open(this);
            if(!isDashboard) {
                finish();
            }
            break;
        case R.id.browser:
            FormFillGoActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        case R.id.form_fill:
            FormFillActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        case R.id.home:
            DashboardActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        case R.id.logins:
            WebLoginsActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        case R.id.settings:
            SettingsActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        case R.id.support:
            SupportActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        case R.id.vaults:
            VaultsActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        case R.id.wallet:
            com.ralvotec.pg.ui.activities.WalletActivity.open(this);
            if(!isDashboard){
                finish();
            }
            break;
        }
        return true;
    }
}
