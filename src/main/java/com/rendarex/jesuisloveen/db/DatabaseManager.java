/*
 * Serves the reader's table-of-contents entries, bookmarks, notes, books and languages from a
 * single shared DatabaseHelper, using ORMLite DAOs and query builders. Most lookups take a
 * language code and resolve it to a Language row through getLanguageByCode. They then filter on
 * that row's id in the language_id column. Chapter queries first collect a chapter's index entries
 * with getIndexForChapter, then turn them into an inclusive page range that selects notes or
 * bookmarks. init must run before getInstance returns anything but null. Most methods catch
 * SQLException, print its trace and return whatever they held: null for lists and single rows, an
 * empty list for getIndexForChapter, and 0 for page lookups.
 */
package com.rendarex.jesuisloveen.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.rendarex.jesuisloveen.model.Book;
import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Index;
import com.rendarex.jesuisloveen.model.Language;
import com.rendarex.jesuisloveen.model.Note;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    /**
     * Stays null until init runs, then holds the one manager that every caller of getInstance
     * shares.
     */
    private static DatabaseManager instance;
    /**
     * Taken from DatabaseHelper.getInstance in the constructor; every DAO below is fetched through
     * it on each call.
     */
    private DatabaseHelper helper;

    /**
     * Only the first call builds the manager, so a Context passed to any later call is ignored.
     */
    public static void init(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Opens the database and calls getBooksName once, at construction, before any query in this
     * class can run.
     */
    private DatabaseManager(Context ctx) {
        helper = DatabaseHelper.getInstance(ctx);
        helper.openDataBase();
        helper.getBooksName();

    }

    private DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Returns the index rows of every language, in the order the database yields them.
     */
    public List<Index> getAllIndexes() {
        List<Index> indexList = null;
        Dao<Index, Void> indexDao;
        try {
            indexDao = getHelper().getIndexDao();
            indexList = indexDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return indexList;
    }

    /**
     * Rows come back unordered; only the language filter is applied.
     */
    public List<Index> getAllIndexesForLanguage(String language) {
        List<Index> indexList = null;
        Dao<Index, Void> indexDao;
        try {

            indexDao = getHelper().getIndexDao();
            QueryBuilder<Index, Void> indexQb = indexDao.queryBuilder();

            Language lang = getLanguageByCode(language);
            indexQb.where().eq("language_id", lang.getId());
            PreparedQuery<Index> preparedQuery = indexQb.prepare();
            indexList = indexDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return indexList;
    }

    public void addIndex(Index i) {
        try {
            getHelper().getIndexDao().create(i);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateIndex(Index index) {
        try {
            getHelper().getIndexDao().update(index);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Inserts the bookmark as given; nothing here checks whether the same page is already
     * bookmarked, so duplicates are possible.
     */
    public void addBookmark(Bookmark i) {
        try {
            getHelper().getBookmarkDao().create(i);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every bookmark row for that page in that language, because both conditions are
     * joined with and().
     */
    public void deleteBookmark(int pageNumber, String language) {
        Dao<Bookmark, Integer> dao = getHelper().getBookmarkDao();
        DeleteBuilder<Bookmark, Integer> deleteBuilder = null;
        try {
            deleteBuilder = dao.deleteBuilder();

            Where<Bookmark, Integer> where = deleteBuilder.where();
            where.eq("page_num", pageNumber);
            where.and();
            where.eq("language_id", getLanguageByCode(language).getId());
            deleteBuilder.delete();


        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * A note is matched on its exact text as well as its page and language, so all rows with
     * identical text on that page are deleted together, while a note with different text on the
     * same page stays.
     */
    public void deleteNote(int pageNumber, String text, String language) {
        Dao<Note, Integer> dao = getHelper().getNoteDao();
        DeleteBuilder<Note, Integer> deleteBuilder = null;
        try {
            deleteBuilder = dao.deleteBuilder();

            Where<Note, Integer> where = deleteBuilder.where();
            where.eq("page_num", pageNumber);
            where.and();
            where.eq("note", text);
            where.and();
            where.eq("language_id", getLanguageByCode(language).getId());

            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }


    }

    /**
     * True when at least one bookmark row has this page in this language.
     */
    public boolean isBookmarked(int pageNumber, String language) {
        List<Bookmark> bookmarkList = null;
        Dao<Bookmark, Integer> bookmarksDao;
        try {
            bookmarksDao = getHelper().getBookmarkDao();
            QueryBuilder<Bookmark, Integer> bookmarkQb = bookmarksDao.queryBuilder();
            Where<Bookmark, Integer> where = bookmarkQb.where();
            where.eq("language_id", getLanguageByCode(language).getId());
            where.and();
            where.eq("page_num", pageNumber);


            PreparedQuery<Bookmark> preparedQuery = bookmarkQb.prepare();
            bookmarkList = bookmarksDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return !bookmarkList.isEmpty();
    }

    /**
     * Sorted ascending by page_num, so callers can list bookmarks in reading order.
     */
    public List<Bookmark> getAllBookmarksForLanguage(String language) {
        List<Bookmark> bookmarkList = null;
        Dao<Bookmark, Integer> bookmarksDao;
        try {
            bookmarksDao = getHelper().getBookmarkDao();
            QueryBuilder<Bookmark, Integer> bookmarkQb = bookmarksDao.queryBuilder();

            Language lang = getLanguageByCode(language);
            bookmarkQb.where().eq("language_id", lang.getId());
            bookmarkQb.orderBy("page_num", true);
            PreparedQuery<Bookmark> preparedQuery = bookmarkQb.prepare();
            bookmarkList = bookmarksDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return bookmarkList;
    }

    /**
     * Same filter and ascending page order as the bookmark list, applied to notes.
     */
    public List<Note> getAllNotesForLanguage(String language) {
        List<Note> notesList = null;
        Dao<Note, Integer> notesDao;
        try {
            notesDao = getHelper().getNoteDao();
            QueryBuilder<Note, Integer> noteQb = notesDao.queryBuilder();

            Language lang = getLanguageByCode(language);
            noteQb.where().eq("language_id", lang.getId());
            noteQb.orderBy("page_num", true);
            PreparedQuery<Note> preparedQuery = noteQb.prepare();
            notesList = notesDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notesList;
    }

    /**
     * Finds the title of the section a page falls in. It reads every index entry of the language
     * at or before the page, sorts them by page and then by level, and takes the last one. For
     * entries at page 10 (level 0) and page 14 (level 1), page 16 yields the page-14 title. When a
     * level-0 and a level-1 entry share page 14, the level-1 entry sorts last and wins. When no
     * entry precedes the page, the result is an empty string.
     */
    public String getBookmarkTitle(int pageNumber, String language) {
        List<Index> indexList = null;
        Dao<Index, Void> indexDao;
        try {
            indexDao = getHelper().getIndexDao();
            QueryBuilder<Index, Void> indexQb = indexDao.queryBuilder();
            Where<Index, Void> where = indexQb.where();

            where.eq("language_id", getLanguageByCode(language).getId());
            where.and();
            where.le("page_num", pageNumber);

            indexQb.orderBy("page_num", true);
            indexQb.orderBy("level", true);
            PreparedQuery<Index> preparedQuery = indexQb.prepare();
            indexList = indexDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return indexList.isEmpty() ? "" : indexList.get(indexList.size() - 1).getTitle();
    }

    /**
     * Returns the first language whose code column equals the argument, or null when none matches
     * or the query fails.
     */
    public Language getLanguageByCode(String languageCode) {

        Language language = null;
        Dao<Language, Integer> languagesDao;
        try {

            languagesDao = getHelper().getLanguagesDao();
            QueryBuilder<Language, Integer> languageQb = languagesDao.queryBuilder();

            languageQb.where().eq("code", languageCode);

            PreparedQuery<Language> preparedQuery = languageQb.prepare();
            List<Language> languagesList = languagesDao.query(preparedQuery);
            if (languagesList != null && !languagesList.isEmpty())
                language = languagesList.get(0);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return language;
    }

    public void addNote(Note note) {
        try {
            getHelper().getNoteDao().create(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all book rows, or null on SQLException.
     */
    public List<Book> getAllBooks() {
        List<Book> booksList = null;
        Dao<Book, Integer> booksDao;
        try {

            booksDao = getHelper().getBooksDao();
            QueryBuilder<Book, Integer> bookQb = booksDao.queryBuilder();
            bookQb.selectColumns();
            PreparedQuery<Book> preparedQuery = bookQb.prepare();
            booksList = booksDao.query(preparedQuery);


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return booksList;

    }

    /**
     * First language row with this id, or null when none matches.
     */
    public Language getLanguagesByID(int id) {
        Language language = null;
        Dao<Language, Integer> languagesDao;
        try {

            languagesDao = getHelper().getLanguagesDao();
            QueryBuilder<Language, Integer> languageQb = languagesDao.queryBuilder();
            languageQb.where().eq("id", id);
            PreparedQuery<Language> preparedQuery = languageQb.prepare();
            List<Language> languagesList = languagesDao.query(preparedQuery);
            if (languagesList != null && !languagesList.isEmpty())
                language = languagesList.get(0);

        } catch (SQLException e) {

            e.printStackTrace();
        }

        return language;
    }

    /**
     * Like getLanguageByCode, but it matches the name column instead of the code.
     */
    public Language getLanguagesByName(String name) {
        Language language = null;
        Dao<Language, Integer> languagesDao;
        try {

            languagesDao = getHelper().getLanguagesDao();
            QueryBuilder<Language, Integer> languageQb = languagesDao.queryBuilder();
            languageQb.where().eq("name", name);
            PreparedQuery<Language> preparedQuery = languageQb.prepare();
            List<Language> languagesList = languagesDao.query(preparedQuery);
            if (languagesList != null && !languagesList.isEmpty())
                language = languagesList.get(0);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return language;
    }

    /**
     * Resolves the language, then returns the first book linked to it. It returns null when the
     * code matches no language, when no book is linked, or when the query fails.
     */
    public Book getBookByLanguage(String languageCode) {
        Log.d("MM", languageCode);
        Dao<Book, Integer> booksDao;
        List<Book> booksList;
        try {

            booksDao = getHelper().getBooksDao();
            QueryBuilder<Book, Integer> bookQb = booksDao.queryBuilder();

            if (getLanguageByCode(languageCode) != null) {
                bookQb.where().eq("language_id", getLanguageByCode(languageCode).getId());
                PreparedQuery<Book> preparedQuery = bookQb.prepare();
                booksList = booksDao.query(preparedQuery);
                if (booksList != null && !booksList.isEmpty())
                    return booksList.get(0);

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the first book whose is_by_default_language column equals 1, or null when none does.
     */
    public Book getBookByDefaultLanguage() {
        Dao<Book, Integer> booksDao;
        List<Book> booksList;
        try {

            booksDao = getHelper().getBooksDao();
            QueryBuilder<Book, Integer> bookQb = booksDao.queryBuilder();
            bookQb.where().eq("is_by_default_language", 1);
            PreparedQuery<Book> preparedQuery = bookQb.prepare();

            booksList = booksDao.query(preparedQuery);
            if (booksList != null && !booksList.isEmpty()) {
                Log.d("BOOK", "BYDEFAULTLAN");
                return booksList.get(0);
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up the page of the first index entry whose title matches exactly in that language. The
     * return value 0 serves both as "not found" and as the result after a query failure.
     */
    public int getPageNumberByIndexTitle(String language, String title) {
        int pageNumber = 0;
        List<Index> indexList = null;
        Dao<Index, Void> indexDao;
        try {
            indexDao = getHelper().getIndexDao();
            QueryBuilder<Index, Void> indexQb = indexDao.queryBuilder();
            Where<Index, Void> where = indexQb.where();
            where.eq("title", title);
            where.and();
            where.eq("language_id", getLanguageByCode(language).getId());
            PreparedQuery<Index> preparedQuery = indexQb.prepare();
            indexList = indexDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }


        return indexList != null && !indexList.isEmpty() ? indexList.get(0).getPage_number() : pageNumber;
    }

    /**
     * Same lookup as getPageNumberByIndexTitle, keyed on the exact note text; 0 likewise covers
     * "not found".
     */
    public int getPageNumberByNote(String language, String note) {
        int pageNumber = 0;
        List<Note> notesList = null;
        Dao<Note, Integer> notesDao;
        try {
            notesDao = getHelper().getNoteDao();
            QueryBuilder<Note, Integer> noteQb = notesDao.queryBuilder();
            Where<Note, Integer> where = noteQb.where();
            where.eq("note", note);
            where.and();
            where.eq("language_id", getLanguageByCode(language).getId());
            PreparedQuery<Note> preparedQuery = noteQb.prepare();
            notesList = notesDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }


        return notesList != null && !notesList.isEmpty() ? notesList.get(0).getPage_num() : pageNumber;
    }

    /**
     * Level 0 marks a top-level chapter entry, so this returns the chapter list in database order.
     */
    public List<Index> getMainIndex(String language) {
        List<Index> indexList = null;
        Dao<Index, Void> indexDao;
        try {
            indexDao = getHelper().getIndexDao();
            QueryBuilder<Index, Void> indexQb = indexDao.queryBuilder();
            Where<Index, Void> where = indexQb.where();
            where.eq("language_id", getLanguageByCode(language).getId());
            where.and();
            where.eq("level", 0);
            PreparedQuery<Index> preparedQuery = indexQb.prepare();
            indexList = indexDao.query(preparedQuery);


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return indexList;
    }

    // Returns the chapterNo-th top-level entry followed by its sub-entries up to the next top-level entry.
    public List<Index> getIndexForChapter(String language, int chapterNo) {
        // Starts empty, so the result is an empty list when chapterNo is below 1, exceeds the
        // chapter count, or the query fails.
        List<Index> chapterIndex = new ArrayList<Index>();
        List<Index> indexList = null;
        Dao<Index, Void> indexDao;
        try {
            indexDao = getHelper().getIndexDao();
            QueryBuilder<Index, Void> indexQb = indexDao.queryBuilder();
            Where<Index, Void> where = indexQb.where();
            where.eq("language_id", getLanguageByCode(language).getId());
            PreparedQuery<Index> preparedQuery = indexQb.prepare();
            // No orderBy is set, so chapters are counted and grouped in the row order the database
            // returns.
            indexList = indexDao.query(preparedQuery);
            int chapterCount = 0;
            int listSize = indexList.size();
            boolean collected = false;
            for (int i = 0; i < listSize; i++) {
                // Because && short-circuits, chapterCount grows only on level-0 entries, which
                // makes chapterNo 1-based: 1 selects the first top-level entry met.
                if (indexList.get(i).getLevel() == 0&&++chapterCount==chapterNo) {
                    collected=true;
                    chapterIndex.add(indexList.get(i));
                    // Copies the following non-top-level entries and stops at the next level-0
                    // entry or at the end of the list. For levels 0,1,2,0 and chapterNo 1, it
                    // collects the first three.
                    for (int j=i+1;j<listSize;j++){
                        if (indexList.get(j).getLevel()!=0)
                        chapterIndex.add(indexList.get(j));
                        else break;
                    }
                }
                // Once the chapter has been gathered, the outer scan stops, so later chapters are
                // never examined.
                if (collected)
                    break;

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return chapterIndex;
    }

    /**
     * Returns the inclusive last page of a chapter, given its non-empty entry list. When there is
     * no next chapter, Integer.MAX_VALUE leaves the range open to the end of the book. Otherwise
     * the larger value wins, so a sub-entry that lies past the page before the next chapter still
     * falls inside. With a last sub-entry at 31 and the next chapter at 31, the result is 31, not
     * 30.
     */
    private int getChapterLastPage(String language, int chapterNo, List<Index> indexList) {
        List<Index> nextChapter = getIndexForChapter(language, chapterNo + 1);
        return nextChapter.isEmpty() ? Integer.MAX_VALUE
                : Math.max(indexList.get(indexList.size() - 1).getPage_number(), nextChapter.get(0).getPage_number() - 1);
    }

    public List<Note> getNotesForChapter(String language, int chapterNo) {
        List<Note> notesList = null;
        List<Index> indexList = getIndexForChapter(language,chapterNo);
        // Needs chapterNo to name an existing chapter, since the chapter's first entry supplies
        // the start page.
        int pageFrom = indexList.get(0).getPage_number();
        // The page range runs inclusively from the chapter entry's page to the page before the
        // next chapter, and never ends before its last sub-entry. A chapter at 20 with sub-entries
        // at 23 and 27 and the next chapter at 31 selects pages 20 to 30; the last chapter runs to
        // the end of the book.
        int pageTo = getChapterLastPage(language, chapterNo, indexList);

        Dao<Note, Integer> notesDao;
        try {
            notesDao = getHelper().getNoteDao();
            QueryBuilder<Note, Integer> noteQb = notesDao.queryBuilder();
            Language lang = getLanguageByCode(language);
            // Both bounds are inclusive, so notes on the chapter's first and last pages are
            // included.
            Where<Note, Integer> where = noteQb.where();
            where.eq("language_id", lang.getId());
            where.and();
            where.le("page_num", pageTo);
            where.and();
            where.ge("page_num", pageFrom);
            // Ascending page order lets the chapter's notes be shown in reading sequence.
            noteQb.orderBy("page_num", true);
            PreparedQuery<Note> preparedQuery = noteQb.prepare();
            notesList = notesDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notesList;
    }

    /**
     * Uses the same inclusive page range as getNotesForChapter, built from the same chapter
     * entries and helper.
     */
    public List<Bookmark> getBookmarksForChapter(String language, int chapterNo) {
        List<Bookmark> bookmarkList = null;
        List<Index> indexList = getIndexForChapter(language,chapterNo);
        // As for notes, the chapter must exist, since its first entry gives the opening page.
        int pageFrom = indexList.get(0).getPage_number();
        int pageTo = getChapterLastPage(language, chapterNo, indexList);

        Dao<Bookmark, Integer> bookmarksDao;
        try {
            bookmarksDao = getHelper().getBookmarkDao();
            QueryBuilder<Bookmark, Integer> bookmarkQb = bookmarksDao.queryBuilder();

            Language lang = getLanguageByCode(language);
            Where<Bookmark, Integer> where = bookmarkQb.where();
            where.eq("language_id", lang.getId());
            where.and();
            where.le("page_num", pageTo);
            where.and();
            where.ge("page_num", pageFrom);


            // Bookmarks come back sorted by page, ascending.
            bookmarkQb.orderBy("page_num", true);
            PreparedQuery<Bookmark> preparedQuery = bookmarkQb.prepare();
            bookmarkList = bookmarksDao.query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return bookmarkList;
    }
}
