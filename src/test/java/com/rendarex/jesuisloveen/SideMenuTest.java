/*
 * Checks the reader's side drawer menu: it is filled only when the drawer opens, and each entry is
 * expected to start its screen, show a dialog or share the book. Started activities are read one
 * at a time through started().
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideMenuTest extends AppTestBase {
    private MainActivity reader;

    @Before
    public void openTheReader() {
        reader = openReader(startApp()).get();
    }

    /**
     * Takes the next started intent from the shadow, which consumes it. Returns its short class
     * name, such as ".HomeActivity", or null when nothing was started.
     */
    private String started() {
        Intent intent = shadowOf(reader).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void menuFillsWhenTheDrawerOpensAndCloseKeepsTheScreen() {
        LinearLayout menu = reader.findViewById(R.id.left_drawer);
        // The drawer holds no entries until it is opened.
        assertEquals(0, menu.getChildCount());
        openDrawer(reader);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Close", "Home", "Contents", "Go to page", "Settings", "About", "Share"), titles);
        menu.getChildAt(0).performClick();
        drawFrames(reader);
        // Close starts nothing and keeps the reader running; it only closes the drawer.
        assertNull(started());
        assertFalse(reader.isFinishing());
        assertFalse(((DrawerLayout) reader.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void homeOpensHomeAndClosesTheReader() {
        menuTap(reader, R.string.home);
        assertEquals(".HomeActivity", started());
        // Home, unlike the other entries, also finishes the reader.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void entriesOpenTheirScreensOverTheReader() {
        menuTap(reader, R.string.contents);
        assertEquals(".MainContentActivity", started());
        menuTap(reader, R.string.action_settings);
        assertEquals(".LanguageSettingsActivity", started());
        menuTap(reader, R.string.about);
        assertEquals(".AboutActivity", started());
        menuTap(reader, R.string.go_to);
        // Go to shows a dialog instead of starting a new screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void shareSendsTheBookTitleAndTheShareText() {
        menuTap(reader, R.string.action_share);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        // The share intent is wrapped in a chooser, so the ACTION_SEND intent sits in the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("My Great Love", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(reader.getString(R.string.shareBody)));
    }
}
