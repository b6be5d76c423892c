package com.rendarex.jesuisloveen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to the "bookmarks" table. Only the Language's id is stored, in the
 * language_id column.
 */
@DatabaseTable(tableName = "bookmarks")
public class Bookmark {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(canBeNull = false)
	private int page_num;

	@DatabaseField(foreign = true)
	private Language language;

	@DatabaseField
	private String date;

	public Bookmark() {}

	public Bookmark(int page_num, Language language, String date) {
		this.page_num = page_num;
		this.language = language;
		this.date = date;
	}

	public int getPage_num() {
		return page_num;
	}
}
