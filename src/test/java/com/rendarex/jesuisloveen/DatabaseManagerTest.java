/*
 * Checks DatabaseManager's queries against the database seeded from the shipped asset: chapter
 * slices of the index, chapter ranges for notes and bookmarks, bookmark titles, book and language
 * lookups, and deletes. Each test starts from a fresh install, as AppTestBase drops the
 * singletons, so rows added in one test never reach another. The three helpers reduce result lists
 * to titles or page numbers so a whole list is compared in one assertion.
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Index;
import com.rendarex.jesuisloveen.model.Language;
import com.rendarex.jesuisloveen.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseManagerTest extends AppTestBase {
    private DatabaseManager db;
    private Language en;
    private Language fr;

    @Before
    public void openTheShippedDatabase() {
        // The manager is initialised with this test's application before getInstance is called.
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        db = DatabaseManager.getInstance();
        // Both languages come from the shipped data; tests pass them as the foreign language when
        // adding rows.
        en = db.getLanguageByCode("en");
        fr = db.getLanguageByCode("fr");
    }

    private static List<String> titles(List<Index> indexes) {
        List<String> titles = new ArrayList<>();
        for (Index index : indexes) {
            titles.add(index.getTitle());
        }
        return titles;
    }

    private static List<Integer> notePages(List<Note> notes) {
        List<Integer> pages = new ArrayList<>();
        for (Note note : notes) {
            pages.add(note.getPage_num());
        }
        return pages;
    }

    private static List<Integer> bookmarkPages(List<Bookmark> bookmarks) {
        List<Integer> pages = new ArrayList<>();
        for (Bookmark bookmark : bookmarks) {
            pages.add(bookmark.getPage_num());
        }
        return pages;
    }

    @Test
    public void aChapterIsItsLevelZeroEntryAndTheEntriesUpToTheNextOne() {
        // A chapter is its level-0 entry plus the deeper entries before the next level-0 one;
        // English chapter 3 has one such entry and French chapter 3 two.
        assertEquals(Arrays.asList("Chapter 1", "Leaving", "The road"), titles(db.getIndexForChapter("en", 1)));
        assertEquals(Arrays.asList("Chapter 3", "Coming home"), titles(db.getIndexForChapter("en", 3)));
        assertEquals(Arrays.asList("Chapitre 3", "Le retour", "La fin"), titles(db.getIndexForChapter("fr", 3)));
        // Chapters are numbered from 1, so 0 and 4, past the three shipped chapters, give empty
        // lists.
        assertTrue(db.getIndexForChapter("en", 0).isEmpty());
        assertTrue(db.getIndexForChapter("en", 4).isEmpty());
        assertEquals(Arrays.asList("Chapter 1", "Chapter 2", "Chapter 3"), titles(db.getMainIndex("en")));
    }

    @Test
    public void chapterNotesAndBookmarksRunFromTheChapterPageToThePageBeforeTheNextChapter() {
        // With Chapter 4 at page 10, chapter 1 gets page 4, chapter 2 gets 5, 7 and 8, page 9 goes
        // to chapter 3, and page 10 to chapter 4.
        db.addIndex(new Index("Chapter 4", en, 10, 0));
        for (int page : new int[]{4, 5, 7, 8, 9, 10}) {
            db.addNote(new Note(page, "n" + page, en, "today"));
            db.addBookmark(new Bookmark(page, en, "today"));
        }
        // The French note on 5 and bookmark on 6 lie in chapter 2's page range but are filtered
        // out by language.
        db.addNote(new Note(5, "other book", fr, "today"));
        db.addBookmark(new Bookmark(6, fr, "today"));
        assertEquals(Arrays.asList(4), notePages(db.getNotesForChapter("en", 1)));
        assertEquals(Arrays.asList(5, 7, 8), notePages(db.getNotesForChapter("en", 2)));
        assertEquals(Arrays.asList(5, 7, 8), bookmarkPages(db.getBookmarksForChapter("en", 2)));
        // the last chapter, with no entries below it, runs to the end of the book
        assertEquals(Arrays.asList(10), notePages(db.getNotesForChapter("en", 4)));
    }

    @Test
    public void aBookmarkIsTitledByTheDeepestEntryAtOrBeforeItsPage() {
        assertEquals("Chapter 1", db.getBookmarkTitle(1, "en"));
        // Page 3 lies past the deeper entry "Leaving", so that entry's title wins over the chapter
        // heading.
        assertEquals("Leaving", db.getBookmarkTitle(3, "en"));
        assertEquals("Chapter 2", db.getBookmarkTitle(5, "en"));
        // A level-1 entry on page 5 then outranks the Chapter 2 heading on that same page.
        db.addIndex(new Index("Meeting again", en, 5, 1));
        assertEquals("Meeting again", db.getBookmarkTitle(5, "en"));
        // Page 0 precedes every entry, so the title is empty rather than null.
        assertEquals("", db.getBookmarkTitle(0, "en"));
    }

    @Test
    public void booksAreFoundByLanguageOrByTheDefaultFlag() {
        // The default-language lookup follows the is_by_default_language flag from the asset; an
        // unknown code gives null, not an exception.
        assertEquals("My Great Love", db.getBookByDefaultLanguage().getTitle());
        assertEquals("Mon grand amour", db.getBookByLanguage("fr").getTitle());
        assertNull(db.getBookByLanguage("de"));
    }

    @Test
    public void deletesMatchPageTextAndLanguage() {
        db.addBookmark(new Bookmark(3, en, "today"));
        db.addBookmark(new Bookmark(3, en, "again"));
        db.addBookmark(new Bookmark(4, en, "today"));
        db.addBookmark(new Bookmark(3, fr, "today"));
        // Removes both English bookmarks on page 3 whatever their date, and keeps the French one
        // on that page.
        db.deleteBookmark(3, "en");
        assertEquals(Arrays.asList(4), bookmarkPages(db.getAllBookmarksForLanguage("en")));
        assertTrue(db.isBookmarked(3, "fr"));

        db.addNote(new Note(3, "a", en, "today"));
        db.addNote(new Note(3, "b", en, "today"));
        db.addNote(new Note(3, "a", fr, "today"));
        // Page, text and language must all match: "b" on the same page and the French "a" both
        // survive.
        db.deleteNote(3, "a", "en");
        assertEquals("b", db.getAllNotesForLanguage("en").get(0).getNote());
        assertEquals(1, db.getAllNotesForLanguage("en").size());
        assertEquals("a", db.getAllNotesForLanguage("fr").get(0).getNote());
    }

    @Test
    public void languagesAreFoundByCodeNameAndId() {
        assertEquals("Français", fr.getName());
        assertEquals("en", db.getLanguagesByName("English").getCode());
        assertEquals("ar", db.getLanguagesByID(db.getLanguageByCode("ar").getId()).code);
        // Lookups by code, name and id each return null when nothing matches.
        assertNull(db.getLanguageByCode("de"));
        assertNull(db.getLanguagesByName("Deutsch"));
        assertNull(db.getLanguagesByID(99));
    }
}
