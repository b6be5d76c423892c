/*
 * Maps one row of the ORMLite "indexes" table: an entry with a title, a page number and a nesting
 * level, tied to a Language by foreign key. Unlike the language column in Book, this one is not
 * unique, so one language can own many index rows.
 */
package com.rendarex.jesuisloveen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "indexes")
public class Index {
	
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField(canBeNull = false)
	private String title;
	
	@DatabaseField(foreign = true)
	private Language language;
	
	/**
	 * The column takes the field name page_num, while the constructor parameter and the accessors
	 * use page_number.
	 */
	@DatabaseField(canBeNull = false)
	private int page_num;
	
	@DatabaseField(canBeNull = false)
	private int level;
	
	/**
	 * ORMLite uses this constructor when it builds objects from query rows.
	 */
	public Index() {}

	public Index(String title, Language language, int page_number, int level) {
		this.title = title;
		this.language = language;
		this.page_num = page_number;
		this.level = level;
	}

	public Index(int id, String title, Language language, int page_number, int level) {
		this.id = id;
		this.title = title;
		this.language = language;
		this.page_num = page_number;
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public int getPage_number() {
		return page_num;
	}

	public void setPage_number(int page_number) {
		this.page_num = page_number;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
