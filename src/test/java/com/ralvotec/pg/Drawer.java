package com.ralvotec.pg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A screen's navigation drawer, used as a user does: opened, and one of its rows tapped. */
public final class Drawer {

    private Drawer() {
    }

    /** Opens the drawer, taps the row with the given title and returns the screen that the tap opened. */
    public static Intent pick(Activity screen, int title) {
        while (Shadows.shadowOf(screen).getNextStartedActivity() != null) {
            // screens opened before the tap are not its doing
        }
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ArrayList<View> rows = new ArrayList<>();
        screen.findViewById(R.id.included_navigation_view).findViewsWithText(rows, screen.getString(title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals("rows titled " + screen.getString(title), 1, rows.size());
        View row = rows.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }
}
