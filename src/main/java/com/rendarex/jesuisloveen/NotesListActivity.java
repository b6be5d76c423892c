/*
 * Shows the notes saved for the current language and lets the user pick, delete or add one. A tap
 * sends the note's page number back to the calling screen and closes this one. A long press
 * records the row in selectedRecordPosition and asks whether to delete it. The menu item opens
 * newNoteActivity with request code 2, and a RESULT_OK answer reloads the list from the database.
 * notesList is the same list the adapter shows, so every change to it is followed by a redraw and
 * a fresh check of the "no notes" footer.
 */
package com.rendarex.jesuisloveen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Index;
import com.rendarex.jesuisloveen.model.Note;

import java.util.List;

public class NotesListActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private ListView listview;
	private List<Note> notesList;
	List<Index> tableOfContents;

	private DatabaseManager databaseManager = null;

	/**
	 * Stays -1 until a row is tapped or long-pressed; the delete dialog reads it to find which
	 * note to remove.
	 */
	private int selectedRecordPosition = -1;

	private TextView noRecordView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_record);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

		
		setTitle(R.string.notesTitle);
		
		listview = findViewById(R.id.listView);

		// Uses the language code that SplashActivity stored in MyApplication, so only notes in the
		// app's current language appear.
		notesList = getDatabaseManager().getAllNotesForLanguage(((MyApplication)getApplication()).getAppLanguage());

		tableOfContents = ((MyApplication)getApplication()).getTableOfContents();

		// The adapter is given notesList itself, so a removal from notesList shows up after
		// invalidateViews without building a new adapter.
		listview.setAdapter(new NoteRecordArrayAdapter(this, R.layout.notes_list_item, notesList));
		listview.setOnItemLongClickListener(this);
		listview.setOnItemClickListener(this);
		populateNoRecordMsg();
	}
	
	/**
	 * Drops the message shown before, then adds it only when the list exists and is empty. A null
	 * list shows nothing.
	 */
	private void populateNoRecordMsg() {
		// Removing the old footer first keeps at most one message below the list, even when this
		// runs again after each delete or reload.
		if (noRecordView != null) listview.removeFooterView(noRecordView);
		if(notesList != null && notesList.size() == 0) {
			TextView tv = new TextView(this);
			tv.setPadding(5, 5, 5, 5);
			tv.setTextSize(15);
			tv.setText(R.string.no_notes_found);
			// the message row is not a note, so it must not be clickable
			listview.addFooterView(tv, null, false);
			noRecordView = tv;
 		}
	}

	/**
	 * Created on first use; DatabaseManager.getInstance depends on DatabaseManager.init having
	 * already run, which SplashActivity does at launch.
	 */
	private DatabaseManager getDatabaseManager() {
		if (null == databaseManager) {
			this.databaseManager = DatabaseManager.getInstance();
		}

		return databaseManager;
	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedRecordPosition = position;
		Intent intent = new Intent();
		// The footer comes after every note row and can't be selected, so position always matches
		// an index in notesList.
		intent.putExtra("pageNumber", notesList.get(position).getPage_num());
		setResult(RESULT_OK, intent);
		finish();

	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedRecordPosition = position;
		showDialog();
		// Returning true consumes the long press, so onItemClick does not also run and close the
		// screen.
		return true;
	}

	private void showDialog(){
		AlertDialog.Builder alertDialogBuilder  = new AlertDialog.Builder(NotesListActivity.this, R.style.AlertDialogCustom);

		alertDialogBuilder.setMessage(R.string.are_you_sure_to_delete_this_note);
		alertDialogBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				//proceed
				try {
					Note selectedNote = notesList.get(selectedRecordPosition);
					// The database row is matched by page number, note text and language, not by
					// position.
					getDatabaseManager().deleteNote(selectedNote.getPage_num(), selectedNote.getNote(), ((MyApplication) getApplication()).getAppLanguage());
					// The list entry is removed only after the database delete returns; if the
					// delete throws, the catch skips this and the list is left unchanged.
					notesList.remove(selectedRecordPosition);
					listview.invalidateViews();

					populateNoRecordMsg();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				//cancel
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public boolean onSupportNavigateUp() {
		Intent returnIntent = new Intent();
		// RESULT_CANCELED tells the caller that no page was chosen.
		setResult(RESULT_CANCELED, returnIntent);
		finish();
		return true;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
 
       MenuItem item=menu.add(R.string.delete);
       item.setIcon(android.R.drawable.ic_menu_add);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
       item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {  
 		       @Override
 		       public boolean onMenuItemClick(MenuItem arg0) {

				   Intent i = new Intent(NotesListActivity.this,newNoteActivity.class);
				   // The page number comes from this screen's own launch intent and is passed on
				   // so the new note is tied to it; Bundle.getInt gives 0 when the key is missing.
				   Integer pageNumber = getIntent().getExtras().getInt("pageNumber");
				   i.putExtra("pageNumber", pageNumber);
				   // Request code 2 is the value onActivityResult checks.
				   startActivityForResult(i, 2);
 		     return true;
 		       }
 		    });
       
       return true;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// newNoteActivity writes straight to the database, so the list is queried again,
				// and the new list object needs a new adapter.
				notesList = getDatabaseManager().getAllNotesForLanguage(((MyApplication) getApplication()).getAppLanguage());
				listview.setAdapter(new NoteRecordArrayAdapter(this, R.layout.notes_list_item, notesList));
				populateNoRecordMsg();

				listview.invalidateViews();

			}
		}
	}
}
