/*
 * Builds the main dashboard screen: it inflates the binding, obtains the view model, sets up the
 * toolbar and navigation drawer, labels and icons the six menu tiles, and wires each tile to
 * launch its own screen. onCreate also asks for the notification permission on Android 13 and
 * later, has the view model check web logins and settings, and reschedules alarms when the app
 * reports none scheduled. onStart observes view model live data for birthdays, weak and expired
 * passwords, and expired credit cards. A non-empty list shows a status row on the logins or wallet
 * tile, and tapping that row opens the list. The drawer toggle built in setupMenu is used by later
 * lifecycle callbacks, so onCreate must run first.
 */
package com.ralvotec.pg.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.DashboardMainMenuBinding;
import com.ralvotec.pg.ui.activities.options.SettingsActivity;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.viewmodel.DashboardViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DashboardActivity extends BaseActivity {
    //< Dashboard menu and Sub-main screens >
    private DashboardViewModel viewModel;
    /**
     * Assigned in setupBinding, which onCreate calls before every other setup step that reads
     * views from it.
     */
    private DashboardMainMenuBinding binding;
    /**
     * Created in setupMenu; onOptionsItemSelected, onSupportNavigateUp and onPostCreate
     * dereference it, so they depend on onCreate having already run setupMenu.
     */
    private ActionBarDrawerToggle drawerToggle;

    public DashboardActivity() {
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP together, a dashboard already in the task is brought to the
     * front with the activities above it finished, and it is reused instead of a second instance
     * being created.
     */
    public static void open(Context context) {
        Intent installIntent = new Intent(context, DashboardActivity.class);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(installIntent);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        request_notification_api13_permission();
        // Must run first, because the toolbar, menu, icon and listener steps all read binding, and
        // the final two calls use viewModel.
        this.setupBinding();
        this.setupToolbar();
        this.setupMenu();
        this.customizeIcons();
        this.initListeners();
        viewModel.checkAndCorrectWebLoginsAndSettings();
        // Alarms are rescheduled only when the application object reports that none are scheduled,
        // so a normal launch skips the reschedule.
        if (!RewriteApp.getInstance().isAlarmScheduled()) {
            viewModel.checkAndRescheduleAlarms(this);
        }
    }

    private void request_notification_api13_permission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request. The 22 is the request code handed back with the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            }
        }
    }

    private void setupBinding() {
        this.binding = DashboardMainMenuBinding.inflate(getLayoutInflater());
        // Scoped to this activity through ViewModelProvider, so the same view model instance
        // survives configuration changes such as rotation.
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        setContentView(this.binding.getRoot());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button and opens or closes the drawer. Other items
        // fall through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupMenu() {
        // Drawer item taps go to the setupMenu overload that takes a MenuItem, not to this
        // no-argument method.
        binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(this::setupMenu);
        //setup drawer toggle
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    private void setupToolbar() {
        // An empty title leaves the toolbar to the logo made visible on the next line.
        this.binding.includedToolbar.toolbar.setTitle("");
        this.binding.includedToolbar.welcomeLogo.setVisibility(View.VISIBLE);
        setSupportActionBar(this.binding.includedToolbar.toolbar);
        (Objects.requireNonNull(this.getSupportActionBar())).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        drawerToggle.syncState();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after state restore, so the indicator matches a drawer that was open before
        // a configuration change.
        drawerToggle.syncState();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.checkForBirthdayStatus();
        // Both password checks run only when the view model flags password alerts. A false value
        // leaves the login status rows as they are.
        viewModel.passwordAlertsLiveData.observe(this, isValid -> {
            if (isValid) {
                this.checkLoginsForWeakPasswordsByExpiredPassword();
                this.checkLoginsForExpiredPasswordsByExpiredPassword();
            }
        });
        // The expired-card check runs only when the view model emits true.
        viewModel.creditCardsAlertsLiveData.observe(this, mustTest -> {
            if (mustTest) {
                this.checkForExpiredCreditCards();
            }
        });
    }

    private void checkForBirthdayStatus() {
        viewModel.getBirthdayWarnings.observe(this, this::reskinBirthdaysEntrySection);
    }

    private void checkLoginsForWeakPasswordsByExpiredPassword() {
        viewModel.getWeakPassWebLogins.observe(this, this::reskinWeakPswEntrySection);
    }

    private void checkForExpiredCreditCards() {
        viewModel.getExpiredCreditCards.observe(this, this::reskinExpiredCreditCars);
    }

    private void checkLoginsForExpiredPasswordsByExpiredPassword() {
        viewModel.getExpiredPassWebLogins.observe(this, this::reskinExpiredPswEntrySection);
    }

    @SuppressLint("SetTextI18n")
    private void reskinWeakPswEntrySection(List<PGObjectLite> list) {
        // An empty list hides the weak-password row, so a row shown earlier disappears once the
        // list empties.
        if (list.isEmpty()) {
            this.binding.mainLogins.mainMenuItemStatus.setVisibility(View.GONE);
        } else {
            // The count picks the message: one weak login uses the singular string, and two or
            // more use the plural string.
            this.binding.mainLogins.mainMenuItemStatusTextLeft.setText(list.size() > 1 ? R.string.weak_psw_founds_msgs_lbl : R.string.weak_psw_found_msgs_lbl);
            this.binding.mainLogins.mainMenuItemStatusTextRight.setBackgroundResource(R.color.error_normal);
            // The list is cast to ArrayList for the launch, so the list the view model emits must
            // be an ArrayList at runtime. The tag string marks this launch as the weak-password
            // list.
            this.binding.mainLogins.mainMenuItemStatusTextRight.setOnClickListener(view -> WebLoginsActivity.open(this, (ArrayList<PGObjectLite>) list, "weak_pass_web_logins"));
            this.binding.mainLogins.mainMenuItemStatus.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void reskinExpiredPswEntrySection(List<PGObjectLite> list) {
        if (list.isEmpty()) {
            // The rows with the 1 suffix on the logins tile carry expired passwords, kept apart
            // from the weak-password rows above.
            this.binding.mainLogins.mainMenuItemStatus1.setVisibility(View.GONE);
        } else {
            this.binding.mainLogins.mainMenuItemStatusTextLeft1.setText(list.size() > 1 ? R.string.expired_psw_found_msgs_lbl : R.string.expired_psw_found_msgs_lbl);
            this.binding.mainLogins.mainMenuItemStatusTextRight1.setBackgroundResource(R.color.error_normal);
            // The same WebLoginsActivity entry point is used as for weak passwords; only the tag
            // string tells the two launches apart.
            this.binding.mainLogins.mainMenuItemStatusTextRight1.setOnClickListener(view -> WebLoginsActivity.open(this, (ArrayList<PGObjectLite>) list, "is_expired_pass_web_logins"));
            this.binding.mainLogins.mainMenuItemStatus1.setVisibility(View.VISIBLE);
        }
    }

    private void reskinExpiredCreditCars(List<PGObjectLite> list) {
        if (list.isEmpty()) {
            // On the wallet tile, the rows with the 1 suffix show expired cards and the rows
            // without a suffix show birthdays, so both statuses can appear at once.
            this.binding.mainWallet.mainMenuItemStatus1.setVisibility(View.GONE);
        } else {
            binding.mainWallet.mainMenuItemStatusTextLeft1.setText(list.size() > 1 ? R.string.credit_card_info_expired : R.string.credit_card_info_expired);
            this.binding.mainWallet.mainMenuItemStatusTextRight1.setTextColor(getColor(R.color.green));
            // WalletActivity receives the card list with a fixed identifier string, which is
            // different from the one the birthday row passes.
            this.binding.mainWallet.mainMenuItemStatusTextRight1.setOnClickListener(view -> WalletActivity.open(this, (ArrayList<PGObjectLite>) list, "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC"));
            this.binding.mainWallet.mainMenuItemStatus1.setVisibility(View.VISIBLE);
        }
    }

    private void reskinBirthdaysEntrySection(List<PGObjectLite> list) {
        if (list.isEmpty()) {
            this.binding.mainWallet.mainMenuItemStatus.setVisibility(View.GONE);
        } else {
            // For example, two birthdays select the multiple-birthday message and one selects the
            // single-birthday message.
            if (list.size() > 1) {
                this.binding.mainWallet.mainMenuItemStatusTextLeft.setText(R.string.multiple_birthday_messages);
            } else {
                this.binding.mainWallet.mainMenuItemStatusTextLeft.setText(this.getString(R.string.single_birthday_messages));
            }
            this.binding.mainWallet.mainMenuItemStatusTextRight.setTextColor(getColor(R.color.green));
            this.binding.mainWallet.mainMenuItemStatusTextRight.setOnClickListener(view -> WalletActivity.open(this, (ArrayList<PGObjectLite>) list, "0330A1D9-5ADA-49BB-BF8B-0A254F992309"));
            this.binding.mainWallet.mainMenuItemStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels and icons are reapplied every time the screen returns to the foreground, not only
        // at creation.
        this.customizeIcons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drawer is closed when leaving the screen, so coming back shows the dashboard rather
        // than an open drawer.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void initListeners() {
        // Each tile opens its screen with no query or filter extra. A tile id missing from the
        // layout is skipped quietly.
        this.addButtonListener(R.id.mainWallet, WalletActivity.class);
        this.addButtonListener(R.id.mainFormFill, FormFillActivity.class);
        this.addButtonListener(R.id.mainBookmarks, BookmarksActivity.class);
        this.addButtonListener(R.id.mainLogins, WebLoginsActivity.class);
        this.addButtonListener(R.id.mainMenuSettings, SettingsActivity.class);
        this.addButtonListener(R.id.mainMenuVaults, VaultsActivity.class);
    }

    private void addButtonListener(int id, Class myClass) {
        // Passing null for both query and filter means the launched intent gets no filter extra.
        this.addButtonListener(id, myClass, null, null);
    }

    private void addButtonListener(int id, final Class myClass, final String query, final String filter) {
        ConstraintLayout layout = findViewById(id);
        // If the id is not in the current layout, no listener is attached and nothing fails.
        if (layout == null) {
            return;
        }

        layout.setOnClickListener(v -> {
            Intent pickRecipient = new Intent(this, myClass);
            // NO_ANIMATION together with overridePendingTransition(0, 0) below removes the
            // transition on both sides of the switch.
            pickRecipient.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            pickRecipient.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The filter extra is added only when both the key and the value are given. One null
            // is treated the same as both null.
            if (query != null && filter != null) {
                pickRecipient.putExtra(query, filter);
            }
            // Carries the destination class name (myClass), not the name of this dashboard.
            pickRecipient.putExtra("callingActivity", myClass.getName());

            startActivity(pickRecipient);
            overridePendingTransition(0, 0);
        });
    }

    private void customizeIcons() {
        // Each call finds a tile by id and sets its label, text colour and icon. Tiles missing
        // from the layout are skipped.
        this.reskinLayoutItem(R.id.mainWallet, R.drawable.icon_dashboard_wallet, R.string.walletreskin);
        this.reskinLayoutItem(R.id.mainFormFill, R.drawable.icon_dashboard_form_fill, R.string.formfillreskin);
        this.reskinLayoutItem(R.id.mainBookmarks, R.drawable.icon_dashboard_bookmarks, R.string.bookmarksreskin);
        this.reskinLayoutItem(R.id.mainLogins, R.drawable.icon_dashboard_logins, R.string.loginsreskin);
        this.reskinLayoutItem(R.id.mainMenuSettings, R.drawable.icon_dashboard_settings, R.string.settingsreskin);
        this.reskinLayoutItem(R.id.mainMenuVaults, R.drawable.icon_dashboard_vaults, R.string.vaults);
    }

    private void reskinLayoutItem(int id, int drawable, int labelResource) {
        ConstraintLayout layout = findViewById(id);
        if (layout == null) {
            return;
        }

        // Each tile layout is searched for its own text and image children, and a missing child is
        // skipped without affecting the other.
        TextView textView = layout.findViewById(R.id.mainMenuItemText);
        if (textView != null) {
            textView.setText(labelResource);
            textView.setTextColor(ContextCompat.getColor(this, R.color.background));
        }

        ImageView img = layout.findViewById(R.id.mainMenuItemImage);
        if (img != null) {
            img.setImageResource(drawable);
        }
    }
}
