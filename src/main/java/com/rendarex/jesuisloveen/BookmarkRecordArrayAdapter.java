/*
 * Turns bookmark records into list rows showing a page number and a title. The title is not stored
 * on the bookmark: each row asks DatabaseManager for it by page number and the app language. The
 * adapter keeps the same List object the caller passed, so removals made by the caller show up
 * once the views are redrawn.
 */
package com.rendarex.jesuisloveen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Bookmark;

import java.util.List;

public class BookmarkRecordArrayAdapter extends ArrayAdapter<String> {

    private MyApplication myApp;
    private List records;
    private LayoutInflater inflater;

    public BookmarkRecordArrayAdapter(Context context, int textViewResourceId, List objects, MyApplication app) {
        super(context, textViewResourceId, objects);
        this.myApp = app;
        // The adapter keeps a reference to the caller's list, not a copy; BookmarksListActivity
        // removes from it and then only invalidates the views.
        this.records = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its two text views are rewritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bookmark_list_item, parent, false);
        }
        // The test passes when the element's class is Bookmark or one of its supertypes; any other
        // element leaves the recycled row's old text in place.
        if(records.get(position).getClass().isInstance(new Bookmark())){
            Bookmark bookmark = (Bookmark) records.get(position);
            ((TextView) convertView.findViewById(R.id.bookmark_page_number)).setText(Integer.toString(bookmark.getPage_num()));
            ((TextView) convertView.findViewById(R.id.bookmark_title)).setText(this.getBookmarkTitle(bookmark.getPage_num(),this.myApp.getAppLanguage()));
        }

        return convertView;
    }



    /**
     * This is one database lookup per getView call, so scrolling re-queries the titles.
     */
    private String getBookmarkTitle(int page_num, String lang){
        return DatabaseManager.getInstance().getBookmarkTitle(page_num,lang);
    }
}
