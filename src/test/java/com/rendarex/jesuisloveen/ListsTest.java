/*
 * Exercises the bookmarks and notes lists reached from home. Rows are read straight from each
 * list's adapter, and deletions go through the long-press dialog. Each test starts at home with
 * page 4 saved as the last read page, and seeds the database directly under the "en" language
 * record before opening a list. Afterwards it checks both what the rows show and what the database
 * holds.
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Language;
import com.rendarex.jesuisloveen.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class ListsTest extends AppTestBase {
    private Activity home;
    private DatabaseManager db;
    private Language en;

    @Before
    public void startAtHome() {
        home = startApp();
        // The notes list is handed this saved page, so a note added from there is expected on page
        // 4.
        home.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putInt(MainActivity.PAGE_NUMBER, 4).commit();
        db = DatabaseManager.getInstance();
        en = db.getLanguageByCode("en");
    }

    /**
     * Builds the row at that position through the adapter with no view to reuse, then reads the
     * text view textId inside it.
     */
    private static String row(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /**
     * Calls the long-press listener directly, passing the position as both position and id. It
     * then confirms the dialog that opens with its positive button, and runs the main looper so
     * work posted by the deletion is done before the caller checks.
     */
    private static void longPressAndDelete(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bookmarksShowPageAndTitleAndLongPressDeletesUntilTheEmptyMessage() {
        db.addBookmark(new Bookmark(3, en, "today"));
        db.addBookmark(new Bookmark(5, en, "today"));
        home.findViewById(R.id.home_bookmarks).performClick();
        BookmarksListActivity bookmarks = next(home);
        ListView list = bookmarks.findViewById(R.id.listView);
        assertEquals("3", row(list, 0, R.id.bookmark_page_number));
        assertEquals("Leaving", row(list, 0, R.id.bookmark_title));
        assertEquals("Chapter 2", row(list, 1, R.id.bookmark_title));

        // Deleting row 0, the page 3 bookmark, leaves only page 5. Deleting row 0 again empties
        // the list, which must then show the empty message.
        longPressAndDelete(list, 0);
        assertTrue(db.getAllBookmarksForLanguage("en").get(0).getPage_num() == 5);
        longPressAndDelete(list, 0);
        assertTrue(db.getAllBookmarksForLanguage("en").isEmpty());
        assertTrue(visibleTexts(bookmarks).contains(bookmarks.getString(R.string.no_bookmarks_found)));
    }

    @Test
    public void notesShowPageAndTextAndATapOpensTheReaderThere() {
        db.addNote(new Note(6, "second", en, "today"));
        // Page 6 is added first, yet row 0 is expected to show page 3.
        db.addNote(new Note(3, "first", en, "today"));
        home.findViewById(R.id.home_notes).performClick();
        NotesListActivity notes = next(home);
        ListView list = notes.findViewById(R.id.listView);
        assertEquals("3", row(list, 0, R.id.notes_page_number));
        assertEquals("first", row(list, 0, R.id.notes_title));
        // Row 1 is the page 6 note, and the reader it leads to is expected to show 6 / 10.
        list.performItemClick(null, 1, 1);
        assertEquals("6 / 10", ((Activity) result(home, notes)).getTitle().toString());
    }

    @Test
    public void longPressDeletesANoteAndPlusAddsOneOnTheGivenPage() {
        db.addNote(new Note(3, "first", en, "today"));
        home.findViewById(R.id.home_notes).performClick();
        NotesListActivity notes = next(home);
        ListView list = notes.findViewById(R.id.listView);
        longPressAndDelete(list, 0);
        assertTrue(db.getAllNotesForLanguage("en").isEmpty());

        tapMenuItem(notes, R.string.delete);
        Activity newNote = next(notes);
        ((EditText) newNote.findViewById(R.id.new_note_text)).setText("added");
        shadowOf(newNote).clickMenuItem(android.R.id.home);
        // Up saves the typed text, and the rows below expect the new note on page 4, the page
        // saved in startAtHome.
        result(notes, newNote);
        assertEquals(1, db.getAllNotesForLanguage("en").size());
        assertEquals("4", row(list, 0, R.id.notes_page_number));
        assertEquals("added", row(list, 0, R.id.notes_title));
    }

    @Test
    public void aNewNoteIsSavedByUpOnlyWithTextAndNeverByDelete() {
        home.findViewById(R.id.home_notes).performClick();
        NotesListActivity notes = next(home);
        tapMenuItem(notes, R.string.delete);
        Activity empty = next(notes);
        // Up with no text still returns RESULT_OK but must not save a note.
        shadowOf(empty).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
        assertTrue(db.getAllNotesForLanguage("en").isEmpty());

        tapMenuItem(notes, R.string.delete);
        Activity dropped = next(notes);
        ((EditText) dropped.findViewById(R.id.new_note_text)).setText("dropped");
        // Here the delete entry drops the typed text: the screen cancels and finishes, and the
        // database stays empty.
        tapMenuItem(dropped, R.string.delete);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dropped).getResultCode());
        assertTrue(dropped.isFinishing());
        assertTrue(db.getAllNotesForLanguage("en").isEmpty());
    }
}
