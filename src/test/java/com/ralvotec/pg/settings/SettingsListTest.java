/*
 * Checks that each row of the settings list opens its screen, in the order of SCREENS, and that a
 * recreated list still holds exactly one row per option. Before each tap, row() scrolls to the row
 * and lays the list out at a fixed 1080 by 1920 size. follow() then starts the opened screen from
 * its intent so its class can be compared.
 */
package com.ralvotec.pg.settings;

import static com.ralvotec.pg.settings.SettingsTestSupport.follow;
import static com.ralvotec.pg.settings.SettingsTestSupport.start;
import static com.ralvotec.pg.settings.SettingsTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.ProductDetailsActivity;
import com.ralvotec.pg.ui.activities.options.CustomCategoriesActivity;
import com.ralvotec.pg.ui.activities.options.LoginSettingsActivity;
import com.ralvotec.pg.ui.activities.options.ManageFoldersActivity;
import com.ralvotec.pg.ui.activities.options.PasswordGeneratorActivity;
import com.ralvotec.pg.ui.activities.options.SecuritySettingsActivity;
import com.ralvotec.pg.ui.activities.options.SettingsActivity;
import com.ralvotec.pg.ui.activities.options.SyncOptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The settings list opens the screen of each option. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

    /**
     * The expected screen for each row, in row order; the array's length is also the expected row
     * count.
     */
    private static final Class<?>[] SCREENS = {ProductDetailsActivity.class, LoginSettingsActivity.class,
            PasswordGeneratorActivity.class, SecuritySettingsActivity.class, SyncOptionsActivity.class,
            ManageFoldersActivity.class, CustomCategoriesActivity.class};

    @Before
    public void unlock() {
        SettingsTestSupport.unlockedVault();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingsActivity settings = start(SettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.settings_recycler_view);
        // The count is checked first, so a missing or extra row fails before any tap.
        assertEquals(SCREENS.length, list.getAdapter().getItemCount());
        for (int i = 0; i < SCREENS.length; i++) {
            tap(settings, row(list, i));
            // Each tap's intent is started, and the new activity's class is compared with the
            // entry at the same position.
            Activity opened = follow(settings);
            assertEquals(SCREENS[i], opened.getClass());
        }
    }

    @Test
    public void recreatedListShowsEachOptionOnce() {
        // recreate() wants the frames drawn at once: the frame already asked for comes first.
        ShadowChoreographer.setPaused(false);
        SettingsTestSupport.idle();
        // setup() takes the activity through create to resume; recreate() then rebuilds it, and
        // the new instance's list must still hold each option once, not twice.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.settings_recycler_view);
        assertEquals(SCREENS.length, list.getAdapter().getItemCount());
    }

    /** The row at a position, scrolled into view and laid out. */
    private static android.view.View row(RecyclerView list, int position) {
        // Without the explicit measure and layout no view holder would be bound for the position,
        // and findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
