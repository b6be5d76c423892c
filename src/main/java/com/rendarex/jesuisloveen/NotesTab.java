/*
 * Fragment that lists notes for one language: for a single chapter when the "chapterNo" argument
 * is nonzero, otherwise all of that language's notes. The arguments are read in onCreate, while
 * the list is filled in onActivityCreated, because getListView only works once onCreateView has
 * built the view. A tap opens ReadNoteActivity with the note's text and page number under request
 * code 4. A RESULT_OK reply reloads the list with the same chapter-or-all choice.
 */
package com.rendarex.jesuisloveen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Index;
import com.rendarex.jesuisloveen.model.Note;

import java.util.List;

public class NotesTab extends ListFragment {
	List<Note> notesList;
	List<Index> indexes;
	int chapter_no;
	String lang;

	MyApplication myApp;
	private View rootView = null;
	/**
	 * The request code passed to startActivityForResult and checked again in onActivityResult.
	 */
	private int notes_request = 4;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		lang = args.getString("language");
		// Bundle.getInt returns 0 when "chapterNo" is missing, and 0 selects the all-notes mode.
		chapter_no = args.getInt("chapterNo");
		myApp = (MyApplication) getActivity().getApplication();



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// ListFragment needs this layout to hold a ListView with id android.R.id.list; getListView
		// and setListAdapter work through that view.
		rootView = inflater.inflate(R.layout.fragment_chapter_details, container, false);

		return rootView;
	}

	private void setNotesTable() {

		// Example: chapterNo 3 lists only chapter 3's notes, while 0 lists every note in lang.
		if (chapter_no != 0) {
			notesList = DatabaseManager.getInstance().getNotesForChapter(lang, chapter_no);
			// A null result sets no adapter and no click listener, so the list stays empty.
			if (notesList != null) {
				setListAdapter(new NoteRecordArrayAdapter(getActivity(), R.layout.notes_list_item, notesList));
				getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String noteText = notesList.get(position).getNote();
						Intent intent = new Intent(getActivity(), ReadNoteActivity.class);

						intent.putExtra("note", noteText);
						intent.putExtra("notePageNumber",notesList.get(position).getPage_num());
						startActivityForResult(intent,notes_request);

					}
				});
			}
		}
		else {
			notesList = DatabaseManager.getInstance().getAllNotesForLanguage(lang);
			if (notesList != null) {
				setListAdapter(new NoteRecordArrayAdapter(getActivity(), R.layout.notes_list_item, notesList));
				getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String noteText = notesList.get(position).getNote();
						Intent intent = new Intent(getActivity(), ReadNoteActivity.class);

						intent.putExtra("note", noteText);
						intent.putExtra("notePageNumber", notesList.get(position).getPage_num());
						startActivityForResult(intent, notes_request);
					}
				});
				// The handler does nothing but return true, which consumes the long press so it
				// does not also count as a tap that opens the note.
				getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
												   long id) {

						return true;
					}

				});

			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == notes_request) {
			if (resultCode == getActivity().RESULT_OK) {
				// The position is read from the hosting activity's launch intent, not from data;
				// getInt gives 0 when the key is absent, so the reload below still runs.
				Integer position = getActivity().getIntent().getExtras().getInt("listPosition");
				if (position>=0) {
					if (chapter_no == 0) {
						notesList = DatabaseManager.getInstance().getAllNotesForLanguage(lang);
						// The query returns a new list object, so it gets a new adapter rather
						// than an update to the old one.
						getListView().setAdapter(new NoteRecordArrayAdapter(getActivity(), R.layout.notes_list_item, notesList));

						getListView().invalidateViews();
					} else {
						notesList = DatabaseManager.getInstance().getNotesForChapter(lang, chapter_no);
						getListView().setAdapter(new NoteRecordArrayAdapter(getActivity(), R.layout.notes_list_item, notesList));

						getListView().invalidateViews();
					}

				}

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setNotesTable();
	}


}
