/*
 * Drives the reader through its PDF view, toolbar, menu and dialogs, checking the page in the
 * title, which reads "page / 10" for the ten-page book. Page turns come from the swipe helper and
 * toolbar actions from performing menu identifiers. After each step the main looper is run so
 * posted work finishes before the assertions. Bookmarks and notes in DatabaseManager and saved
 * preferences are checked alongside the title.
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Note;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

public class ReaderTest extends AppTestBase {

    @Test
    public void opensAtPageOneAndSwipesTurnThePage() {
        MainActivity reader = openReader(startApp()).get();
        assertEquals("1 / 10", reader.getTitle().toString());
        // Two left swipes move from page 1 to page 3, and one right swipe goes back to page 2.
        swipe(reader, -200);
        swipe(reader, -200);
        assertEquals("3 / 10", reader.getTitle().toString());
        swipe(reader, 200);
        assertEquals("2 / 10", reader.getTitle().toString());
    }

    @Test
    public void arabicPagesAreMirroredAgainstTheFile() {
        RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit()
                .putString("AppLanguage", "ar").putInt(MainActivity.PAGE_NUMBER, 3).commit();
        MainActivity reader = openReader(startApp()).get();
        // book page 3 is file page 8, reported back as page 3
        assertEquals("3 / 10", reader.getTitle().toString());
        // the next file page is the previous book page
        swipe(reader, -200);
        // The left swipe moves the PDF view from file page 8 to file page 9, which the title must
        // show as book page 2.
        assertEquals("2 / 10", reader.getTitle().toString());
    }

    @Test
    public void theReaderSavesItsPageWhenItStopsAndTheNextStartOpensThere() {
        ActivityController<MainActivity_> reader = openReader(startApp());
        swipe(reader.get(), -200);
        // The reader is paused and stopped on page 2, and the next reader started from a fresh
        // home is expected to open there.
        reader.pause().stop();
        assertEquals("2 / 10", openReader(startApp()).get().getTitle().toString());
    }

    @Test
    public void bookmarkIconTogglesTheBookmarkAndFollowsThePage() {
        MainActivity reader = openReader(startApp()).get();
        MenuItem icon = toolbarItem(reader, R.id.menu_item_bookmark);
        toolbarAction(reader, R.id.menu_item_bookmark);
        assertTrue(DatabaseManager.getInstance().isBookmarked(1, "en"));
        // The icon must show the bookmarked drawable on page 1, switch to the plain one on
        // unmarked page 2 and switch back on page 1.
        assertTrue(shows(reader, icon, R.drawable.bookmarked));
        swipe(reader, -200);
        assertTrue(shows(reader, icon, R.drawable.bookmark));
        swipe(reader, 200);
        assertTrue(shows(reader, icon, R.drawable.bookmarked));
        toolbarAction(reader, R.id.menu_item_bookmark);
        assertFalse(DatabaseManager.getInstance().isBookmarked(1, "en"));
        assertTrue(shows(reader, icon, R.drawable.bookmark));
    }

    @Test
    public void addNoteSavesTheTextForTheCurrentPageAndKeepsTheDialogWhenEmpty() {
        MainActivity reader = openReader(startApp()).get();
        swipe(reader, -200);
        toolbarAction(reader, R.id.add_note);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with empty text must leave the dialog open and save nothing.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(DatabaseManager.getInstance().getAllNotesForLanguage("en").isEmpty());
        ((EditText) dialog.findViewById(R.id.add_edit_inp)).setText("a thought");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        List<Note> notes = DatabaseManager.getInstance().getAllNotesForLanguage("en");
        assertEquals(1, notes.size());
        assertEquals("a thought", notes.get(0).getNote());
        // The note takes page 2, the page shown after the single swipe.
        assertEquals(2, notes.get(0).getPage_num());
    }

    @Test
    public void goToOpensAPageInRangeAndRejectsTheRest() {
        MainActivity reader = openReader(startApp()).get();
        menuTap(reader, R.string.go_to);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.goto_edit_inp);
        // 0 is below the first page, 11 is above the tenth, and "abc" is not a number; each must
        // set an error and keep the dialog open.
        for (String wrong : new String[]{"0", "11", "abc"}) {
            input.setText(wrong);
            // Clearing the error first makes each check see the error set by this click, not one
            // left over from the previous value.
            input.setError(null);
            dialog.findViewById(R.id.btn_ok).performClick();
            assertNotNull(wrong, input.getError());
            assertTrue(dialog.isShowing());
        }
        input.setText("10");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Work queued by the OK click runs here, before the dialog and the title are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("10 / 10", reader.getTitle().toString());
    }

    @Test
    public void bookmarksListItemShowsTheBookmarksTabAndAPickOpensItsPage() {
        MainActivity reader = openReader(startApp()).get();
        toolbarAction(reader, R.id.menu_item_bookmark);
        swipe(reader, -200);
        swipe(reader, -200);
        // Bookmarks now exist on pages 1 and 3, so the list below is expected to hold two rows.
        toolbarAction(reader, R.id.menu_item_bookmark);
        toolbarAction(reader, R.id.menu_item_bookmarks_list);
        ChapterDetails details = next(reader);
        assertEquals(1, ((ViewPager) details.findViewById(R.id.container)).getCurrentItem());
        ListView bookmarks = fragment(details, BookmarksTab.class).getListView();
        assertEquals(2, bookmarks.getCount());
        // Picking row 0 must bring the reader back from page 3 to page 1.
        bookmarks.performItemClick(null, 0, 0);
        assertNull(result(reader, details));
        assertEquals("1 / 10", reader.getTitle().toString());
    }

    @Test
    public void aPageFromHomesBookmarksListWinsOverTheLastReadPage() {
        Activity home = startApp();
        ActivityController<MainActivity_> reader = openReader(home);
        swipe(reader.get(), -200);
        toolbarAction(reader.get(), R.id.menu_item_bookmark);
        swipe(reader.get(), -200);
        // The reader stops on page 3 after page 2 was bookmarked. Picking that bookmark from
        // home's list must open page 2, not the last read page 3.
        reader.pause().stop();
        home.findViewById(R.id.home_bookmarks).performClick();
        BookmarksListActivity bookmarks = next(home);
        ((ListView) bookmarks.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        MainActivity reopened = result(home, bookmarks);
        assertEquals("2 / 10", reopened.getTitle().toString());
    }

    static MenuItem toolbarItem(MainActivity reader, int id) {
        return ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    static boolean shows(MainActivity reader, MenuItem item, int drawable) {
        // Equal constant states are taken to mean the icon was loaded from that drawable resource.
        return item.getIcon().getConstantState().equals(reader.getResources().getDrawable(drawable).getConstantState());
    }

    static void toolbarAction(MainActivity reader, int id) {
        ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a down at x 300 and an up at 300 + dx on the same row. With dx -200 the move is 200
     * pixels, which is at least the 50 the PDF view requires and wider than the vertical move of
     * 0, so it turns to the next page. A dx of 200 turns back instead.
     */
    static void swipe(MainActivity reader, float dx) {
        View pdf = reader.findViewById(R.id.pdfView);
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
        ShadowLooper.idleMainLooper();
    }
}
