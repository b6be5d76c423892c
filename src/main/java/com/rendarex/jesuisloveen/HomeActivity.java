package com.rendarex.jesuisloveen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Book;

/**
 * Home screen: shows the title of the book in the app language and opens the reader, the
 * bookmarks list and the notes list. A page picked in either list opens the reader at that page.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Both lists answer with RESULT_OK and an int "pageNumber" when a row is picked.
     */
    public static final int LIST_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Book book = DatabaseManager.getInstance().getBookByLanguage(((MyApplication) getApplication()).getAppLanguage());
        ((TextView) findViewById(R.id.home_book_title)).setText(book.getTitle());

        findViewById(R.id.home_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MainActivity_.class));
            }
        });
        findViewById(R.id.home_bookmarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(HomeActivity.this, BookmarksListActivity.class), LIST_REQUEST);
            }
        });
        findViewById(R.id.home_notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New notes from the list go on the last read page, which MainActivity saves.
                Intent intent = new Intent(HomeActivity.this, NotesListActivity.class);
                intent.putExtra("pageNumber", getSharedPreferences("CommonPrefs", MODE_PRIVATE).getInt(MainActivity.PAGE_NUMBER, 1));
                startActivityForResult(intent, LIST_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LIST_REQUEST && resultCode == Activity.RESULT_OK) {
            Intent reader = new Intent(this, MainActivity_.class);
            reader.putExtra("pageNumber", data.getIntExtra("pageNumber", 1));
            startActivity(reader);
        }
    }
}
