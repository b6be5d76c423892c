/*
 * Lists the bookmarks saved for the current app language and acts as a picker for the screen that
 * started it. A tap returns that bookmark's page number with RESULT_OK and finishes. A long press
 * opens a confirmation dialog, and the dialog's delete button removes the bookmark from the
 * database and from the shared list. When the list is empty, a footer message that cannot be
 * selected is shown instead. The up arrow returns RESULT_CANCELED.
 */
package com.rendarex.jesuisloveen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Index;

import java.util.List;

public class BookmarksListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private static final String TAG = BookmarksListActivity.class.getSimpleName();



    private ListView listview;
    private List<Bookmark> bookmarkList;
    private Dao<Bookmark, Integer> bookmarkDao;

    private DatabaseManager databaseManager = null;
    /**
     * Holds the row chosen by a click or long press; the delete dialog reads it later, so it must
     * be set before showDialog runs.
     */
    private int selectedRecordPosition = -1;
    List<Index> tableOfContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        setTitle(R.string.bookmarksTitle);

        listview = findViewById(R.id.listView);

        // The adapter below receives this same list object, which lets the delete handler change
        // the rows without building a new adapter.
        bookmarkList = getDatabaseManager().getAllBookmarksForLanguage(((MyApplication) this.getApplication()).getAppLanguage());
        tableOfContents = ((MyApplication) this.getApplication()).getTableOfContents();

        listview.setAdapter(new BookmarkRecordArrayAdapter(this, R.layout.bookmark_list_item, bookmarkList, (MyApplication) this.getApplication()));


        listview.setOnItemLongClickListener(this);
        listview.setOnItemClickListener(this);
        populateNoRecordMsg();
    }


    private void populateNoRecordMsg() {

        // This is called on start and after every deletion, so the footer appears as soon as the
        // last bookmark is removed.
        if (bookmarkList.size() == 0) {
            TextView tv = new TextView(this);
            tv.setPadding(5, 5, 5, 5);
            tv.setTextSize(15);
            tv.setText(R.string.no_bookmarks_found);
            // the message row is not a bookmark, so it must not be clickable
            listview.addFooterView(tv, null, false);
        }

    }

    private DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = DatabaseManager.getInstance();
        }

        return databaseManager;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selectedRecordPosition = position;

        Intent intent = new Intent();

        // The position indexes bookmarkList directly; this works because the footer appears only
        // when the list is empty, and it is not selectable.
        intent.putExtra("pageNumber", this.bookmarkList.get(position).getPage_num());

        setResult(RESULT_OK, intent);

        finish();

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedRecordPosition = position;

        showDialog();

        return true;
    }

    private void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialogCustom);

        alertDialogBuilder.setMessage(R.string.are_you_sure_to_delete_this_bookmark);

        alertDialogBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                try {
                    //removing from database
                    getDatabaseManager().deleteBookmark(bookmarkList.get(selectedRecordPosition).getPage_num(), ((MyApplication) BookmarksListActivity.this.getApplication()).getAppLanguage());
                    bookmarkList.remove(selectedRecordPosition);
                    // This redraws the rows from the now-shorter shared list.
                    listview.invalidateViews();

                    populateNoRecordMsg();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The cancel button has an empty handler, so the dialog simply closes and nothing is
        // deleted.
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // RESULT_CANCELED tells the caller that no page was chosen.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();

        return true;
    }

}
