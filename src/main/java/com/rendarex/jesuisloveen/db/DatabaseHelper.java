/*
 * Keeps one helper per process, built on the application context, so every caller shares one
 * ORMLite connection source and its cached DAOs. SQLiteOpenHelper calls onCreate only when the
 * database is first created; there the five tables are made and loadShippedData reads the JSON
 * asset into the languages, books and indexes tables, while bookmarks and notes start empty. A
 * failure during that first fill is rethrown unchecked, which aborts the open. The seed-table DAO
 * getters throw SQLException, while the bookmark and note getters wrap it in
 * IllegalStateException.
 */
package com.rendarex.jesuisloveen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rendarex.jesuisloveen.model.Book;
import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Index;
import com.rendarex.jesuisloveen.model.Language;
import com.rendarex.jesuisloveen.model.Note;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's SQLite database through ORMLite. The first open creates the tables from the
 * model classes and fills languages, books and indexes from the data file shipped in assets.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "books.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value sends
     * existing installs to onUpgrade rather than onCreate, so the asset load runs only on a first
     * install.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds "languages" ([code, name] pairs), "books" (one object per book, keyed by its language
     * code) and "indexes" (per language code, [title, page, level] rows in page order).
     */
    private static final String DATA_FILE = "books.json";

    /**
     * Set lazily under the class lock by getInstance; AppTestBase clears it by reflection to
     * simulate a fresh install.
     */
    private static DatabaseHelper instance;
    private final Context context;

    public static synchronized DatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            // The application context is stored, so the long-lived singleton holds no Activity.
            instance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public void openDataBase() {
        // Forces the open now, so first-use creation and the asset load happen here rather than
        // inside the first query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Languages are created and filled first because books and index rows take a Language
            // as a foreign reference.
            TableUtils.createTable(connectionSource, Language.class);
            TableUtils.createTable(connectionSource, Book.class);
            TableUtils.createTable(connectionSource, Index.class);
            TableUtils.createTable(connectionSource, Bookmark.class);
            TableUtils.createTable(connectionSource, Note.class);
            loadShippedData();
        } catch (SQLException | IOException | JSONException e) {
            throw new IllegalStateException("could not create the database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    private void loadShippedData() throws IOException, JSONException, SQLException {
        JSONObject data = new JSONObject(readAsset(DATA_FILE));
        Dao<Language, Integer> languagesDao = getLanguagesDao();
        JSONArray languages = data.getJSONArray("languages");
        for (int i = 0; i < languages.length(); i++) {
            JSONArray language = languages.getJSONArray(i);
            languagesDao.executeRaw("INSERT INTO languages (code, name) VALUES (?, ?)",
                    language.getString(0), language.getString(1));
        }
        JSONArray books = data.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject b = books.getJSONObject(i);
            // Finds the language row inserted above by its code; if a book names a code missing
            // from "languages", get(0) throws an IndexOutOfBoundsException that the catch in
            // onCreate does not wrap.
            Language language = languagesDao.queryForEq("code", b.getString("language")).get(0);
            // Id 0 lets the database assign the key.
            Book book = new Book(0, b.getString("title"), language, b.getString("file_name"),
                    b.optString("summary", null), b.optString("version_num", null), b.optString("updated_at", null),
                    b.getInt("num_of_pages"), b.getString("author_name"), b.optString("about_author", null),
                    b.optInt("is_by_default_language"));
            book.setWebsite(b.optString("website", null));
            getBooksDao().create(book);
            // Index rows are grouped by the book's language code; a book whose code has no entry
            // under "indexes" makes getJSONArray throw JSONException and stops the load.
            JSONArray rows = data.getJSONObject("indexes").getJSONArray(language.getCode());
            for (int r = 0; r < rows.length(); r++) {
                JSONArray row = rows.getJSONArray(r);
                // Each row is title, page and level, in that order.
                getIndexDao().create(new Index(row.getString(0), language, row.getInt(1), row.getInt(2)));
            }
        }
    }

    private String readAsset(String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB chunks until read returns -1; decoding once at the end keeps a UTF-8
            // character split across two chunks intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Returns the titles of the stored books.
     */
    public List<String> getBooksName() {
        List<String> names = new ArrayList<>();
        try {
            // A failing query is only logged, so callers then get an empty list rather than an
            // exception.
            for (Book book : getBooksDao().queryForAll()) {
                names.add(book.getTitle());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return names;
    }

    public Dao<Index, Void> getIndexDao() throws SQLException {
        // OrmLiteSqliteOpenHelper.getDao caches a DAO per class, so these getters can be called
        // repeatedly.
        return getDao(Index.class);
    }

    public Dao<Book, Integer> getBooksDao() throws SQLException {
        return getDao(Book.class);
    }

    public Dao<Language, Integer> getLanguagesDao() throws SQLException {
        return getDao(Language.class);
    }

    /**
     * Wraps SQLException unchecked, so callers need no try block, unlike the seed-table getters
     * above.
     */
    public Dao<Bookmark, Integer> getBookmarkDao() {
        try {
            return getDao(Bookmark.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public Dao<Note, Integer> getNoteDao() {
        try {
            return getDao(Note.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
