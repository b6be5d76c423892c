/*
 * Editor for a new note on the page passed in the "pageNumber" extra. Going up through the action
 * bar saves the text and returns RESULT_OK, which makes NotesListActivity reload. The menu item
 * closes the screen with RESULT_CANCELED and saves nothing. A saved note carries the app's current
 * language and a formatted timestamp.
 */
package com.rendarex.jesuisloveen;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Language;
import com.rendarex.jesuisloveen.model.Note;

import java.text.DateFormat;
import java.util.Date;

public class newNoteActivity extends AppCompatActivity {
	int pageNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_note);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));


		setTitle(R.string.new_note_title);

        // Bundle.getInt returns 0 when "pageNumber" is missing.
        pageNumber = getIntent().getExtras().getInt("pageNumber");
    }
	
	
@Override
	public boolean onSupportNavigateUp() {
	// The note is written before finishing, so the caller's reload on RESULT_OK already finds it.
	saveNote();
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
		return true;
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
 
       MenuItem item=menu.add(R.string.delete);
       item.setIcon(R.drawable.ic_menu_delete);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
       item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
 		       @Override
 		       public boolean onMenuItemClick(MenuItem arg0) {
 		    	  // Leaves without calling saveNote, so the typed text is dropped.
 		    	  Intent returnIntent = new Intent();
 		          setResult(RESULT_CANCELED, returnIntent);
 		          finish();
 		     return true;
 		       }
 		    });
       
       return true;
    }
	
	void saveNote() {
		EditText et = findViewById(R.id.new_note_text);
		String newNote = et.getText().toString();

		// Empty text is not saved, yet RESULT_OK is still returned; text made only of spaces
		// counts as non-empty and is saved.
		if (newNote != null && !newNote.isEmpty()){
			Language lang = DatabaseManager.getInstance().getLanguageByCode(getLanguage());

			// The timestamp is stored as text in the default locale's date-time format rather than
			// as a number.
			Note note = new Note(pageNumber, newNote, lang, DateFormat.getDateTimeInstance().format(new Date()));
			DatabaseManager.getInstance().addNote(note);
		}
	}

	private String getLanguage() {
		return ((MyApplication) getApplication()).getAppLanguage();
	}

}
