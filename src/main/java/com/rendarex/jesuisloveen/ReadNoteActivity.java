/*
 * Takes the note text and its page from the starting intent, shows both and offers one
 * always-visible delete action; each way out finishes with an explicit result code and an empty
 * intent, so the caller can tell a deletion from a plain return.
 */
package com.rendarex.jesuisloveen;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;

/**
 * Shows one note ("note") and its page ("notePageNumber"). The delete item removes the note and
 * returns RESULT_OK, so the caller reloads; Up returns RESULT_CANCELED.
 */
public class ReadNoteActivity extends AppCompatActivity {
	String note;
	int pageNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_note);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		setTitle(R.string.notesTitle);

		note = getIntent().getStringExtra("note");
		// A missing extra gives page 0; this value is also part of the delete key below, so it
		// must be the stored note's page.
		pageNumber = getIntent().getIntExtra("notePageNumber", 0);
		((TextView) findViewById(R.id.read_note_page)).setText("" + pageNumber);
		((TextView) findViewById(R.id.read_note_text)).setText(note);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The empty intent gives the caller non-null result data.
		setResult(RESULT_CANCELED, new Intent());
		finish();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(R.string.delete);
		item.setIcon(R.drawable.ic_menu_delete);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				// No note id reaches this screen, so the note is picked out by page, text and the
				// app language together.
				DatabaseManager.getInstance().deleteNote(pageNumber, note, ((MyApplication) getApplication()).getAppLanguage());
				setResult(RESULT_OK, new Intent());
				finish();
				return true;
			}
		});
		// Returning true lets the menu, with its single delete item, be shown.
		return true;
	}
}
