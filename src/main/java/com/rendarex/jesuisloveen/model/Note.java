package com.rendarex.jesuisloveen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to the "notes" table. Only the Language's id is stored, in the
 * language_id column.
 */
@DatabaseTable(tableName = "notes")
public class Note {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(canBeNull = false)
	private int page_num;

	@DatabaseField(canBeNull = false)
	private String note;

	@DatabaseField(foreign = true)
	private Language language;

	@DatabaseField
	private String date;

	public Note() {}

	public Note(int page_num, String note, Language language, String date) {
		this.page_num = page_num;
		this.note = note;
		this.language = language;
		this.date = date;
	}

	public String getNote() {
		return note;
	}

	public int getPage_num() {
		return page_num;
	}
}
