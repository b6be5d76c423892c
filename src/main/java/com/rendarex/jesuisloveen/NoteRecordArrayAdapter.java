package com.rendarex.jesuisloveen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.jesuisloveen.model.Note;

import java.util.List;

/**
 * Fills notes_list_item rows from a list of Note. records is the same list object given to the
 * superclass, so callers that remove from their own list see the change on the next redraw.
 */
public class NoteRecordArrayAdapter extends ArrayAdapter<String> {

    private List records;
    private LayoutInflater inflater;
    public NoteRecordArrayAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        records = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        if (v == null) {
            // attachToRoot is false because the ListView adds the row itself, while parent still
            // supplies the layout params.
            v = inflater.inflate(R.layout.notes_list_item, parent, false);
        }

        // fill the row from the note at that position
        if(records.get(position).getClass().isInstance(new Note())) {
            Note record = (Note) records.get(position);
            TextView textView1 = v.findViewById(R.id.notes_page_number);

            // Prefixing "" turns the page number into text. setText with a bare int would be read
            // as a string resource id.
            textView1.setText("" + record.getPage_num());

            TextView textView2 = v.findViewById(R.id.notes_title);

            textView2.setText(record.getNote());
        }
        // finally, return the view
        return v;
    }
}
