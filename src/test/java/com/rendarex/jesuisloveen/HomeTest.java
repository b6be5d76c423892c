/*
 * Checks where each of the home screen's three buttons leads. The reader button is expected to
 * reach MainActivity and the bookmarks button BookmarksListActivity. The notes button is expected
 * to open NotesListActivity with the saved reading page passed as the "pageNumber" extra.
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void homeOpensTheReaderAndBothListsAndGivesTheNotesListTheSavedPage() {
        Activity home = startApp();
        home.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putInt(MainActivity.PAGE_NUMBER, 4).commit();
        assertTrue(openReader(home).get() instanceof MainActivity);
        home.findViewById(R.id.home_bookmarks).performClick();
        assertTrue(next(home) instanceof BookmarksListActivity);
        home.findViewById(R.id.home_notes).performClick();
        // The notes intent is taken straight from the shadow so its extras can be read. A missing
        // extra would read as 0 and fail the check against the saved page 4.
        Intent notes = shadowOf(home).getNextStartedActivity();
        assertEquals(NotesListActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(4, notes.getIntExtra("pageNumber", 0));
    }
}
