/*
 * Turns table-of-contents entries into list rows showing each Index's page number and title. Both
 * values come straight from the record, with no database lookup.
 */
package com.rendarex.jesuisloveen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Index;

import java.util.List;

public class ContentArrayAdapter extends ArrayAdapter<String> {

    private MyApplication myApp;
    /**
     * This is the same list passed to super, so getView reads the same elements that ArrayAdapter
     * counts.
     */
    private List records;
    private LayoutInflater inflater;

    public ContentArrayAdapter(Context context, int textViewResourceId, List objects, MyApplication app) {
        super(context, textViewResourceId, objects);
        this.myApp = app;
        this.records = objects;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its page number and title are overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.content_tab_item, parent, false);
        }
        // This passes when the element's class is Index or one of its supertypes; any other
        // element leaves the recycled row's old text.
        if(records.get(position).getClass().isInstance(new Index())){
            Index index = (Index) records.get(position);
            ((TextView) convertView.findViewById(R.id.content_page_number)).setText(Integer.toString(index.getPage_number()));
            ((TextView) convertView.findViewById(R.id.content_title)).setText(index.getTitle());
        }

        return convertView;
    }

    private String getBookmarkTitle(int page_num, String lang){
        return DatabaseManager.getInstance().getBookmarkTitle(page_num,lang);
    }


}
