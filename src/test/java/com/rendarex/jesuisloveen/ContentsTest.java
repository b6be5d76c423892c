/*
 * Drives the contents flow end to end on the shipped English book: the side menu opens the chapter
 * list, a chapter opens ChapterDetails with its three tabs, and picks travel back up to the
 * reader. Each step hands one activity's finish result to its parent with result(), which also
 * returns whatever that parent starts. Bookmarks and notes are added straight through
 * DatabaseManager once the reader has opened the database.
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Language;
import com.rendarex.jesuisloveen.model.Note;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ContentsTest extends AppTestBase {

    /**
     * Paging the ViewPager and idling the looper attaches the fragment for that position so it can
     * be found; in these tests 0 is the entries tab, 1 bookmarks and 2 notes.
     */
    private static ListView tab(ChapterDetails details, int position, Class<? extends android.support.v4.app.ListFragment> type) {
        ((ViewPager) details.findViewById(R.id.container)).setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        return fragment(details, type).getListView();
    }

    @Test
    public void aChapterShowsItsEntriesBookmarksAndNotesAndAnEntryOpensItsPage() {
        MainActivity reader = openReader(startApp()).get();
        DatabaseManager db = DatabaseManager.getInstance();
        Language en = db.getLanguageByCode("en");
        // Chapter 2 runs from page 5 to page 8, so of pages 2, 5 and 9 only page 5 falls in it,
        // giving one bookmark and the note "on 5".
        for (int page : new int[]{2, 5, 9}) {
            db.addBookmark(new Bookmark(page, en, "today"));
            db.addNote(new Note(page, "on " + page, en, "today"));
        }
        menuTap(reader, R.string.contents);
        MainContentActivity contents = next(reader);
        LinearLayout chapters = contents.findViewById(R.id.chapter_list);
        // The shipped English index has three level-0 entries, one row each; child 1 is Chapter 2.
        assertEquals(3, chapters.getChildCount());
        assertEquals("Chapter 2", ((TextView) chapters.getChildAt(1)).getText().toString());

        chapters.getChildAt(1).performClick();
        ChapterDetails details = next(contents);
        assertEquals("Chapter 2", details.getSupportActionBar().getTitle().toString());
        assertEquals(1, tab(details, 1, BookmarksTab.class).getCount());
        ListView notes = tab(details, 2, NotesTab.class);
        assertEquals(1, notes.getCount());
        assertEquals("on 5", ((Note) notes.getItemAtPosition(0)).getNote());
        ListView entries = tab(details, 0, ContentTab.class);
        // Chapter 2's entries are its heading and one deeper entry.
        assertEquals(2, entries.getCount());

        // Tapping the deeper entry chains two results: ChapterDetails returns its page to
        // MainContentActivity, which returns it to the reader; neither starts a new activity,
        // hence the nulls, and the reader ends on page 7 of 10.
        entries.performItemClick(null, 1, 0);
        assertNull(result(contents, details));
        assertNull(result(reader, contents));
        assertEquals("7 / 10", reader.getTitle().toString());
    }

    @Test
    public void leavingTheContentsWithoutAPickKeepsTheReadersPage() {
        MainActivity reader = openReader(startApp()).get();
        // Moves the reader to page 2 first, so the last check shows the page is kept rather than
        // reset.
        ReaderTest.swipe(reader, -200);
        menuTap(reader, R.string.contents);
        MainContentActivity contents = next(reader);
        ((LinearLayout) contents.findViewById(R.id.chapter_list)).getChildAt(1).performClick();
        ChapterDetails details = next(contents);
        details.onBackPressed();
        assertNull(result(contents, details));
        contents.onBackPressed();
        // Backing out of the list finishes with RESULT_CANCELED, which the reader must ignore.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(contents).getResultCode());
        assertNull(result(reader, contents));
        assertEquals("2 / 10", reader.getTitle().toString());
    }

    @Test
    public void aNoteFromTheNotesTabOpensAndDeletingItReloadsTheTab() {
        MainActivity reader = openReader(startApp()).get();
        DatabaseManager db = DatabaseManager.getInstance();
        db.addNote(new Note(3, "keep", db.getLanguageByCode("en"), "today"));
        db.addNote(new Note(5, "drop", db.getLanguageByCode("en"), "today"));
        // This toolbar action opens ChapterDetails with no chapter, so the notes tab shows the
        // page-3 and page-5 notes together.
        ReaderTest.toolbarAction(reader, R.id.menu_item_bookmarks_list);
        ChapterDetails details = next(reader);
        ListView notes = tab(details, 2, NotesTab.class);
        assertEquals(2, notes.getCount());

        // Row 1 is the page-5 note, so the note screen shows "5" and "drop".
        notes.performItemClick(null, 1, 0);
        Activity note = next(details);
        assertEquals(ReadNoteActivity.class, note.getClass());
        assertTrue(visibleTexts(note).containsAll(java.util.Arrays.asList("5", "drop")));
        tapMenuItem(note, R.string.delete);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        // Handing back RESULT_OK makes the notes tab reload; the same ListView then reports one
        // row, and one note is left in the database.
        result(details, note);
        assertEquals(1, notes.getCount());
        assertEquals(1, db.getAllNotesForLanguage("en").size());
    }
}
