/*
 * Maps one row of the ORMLite "books" table to a Java object, with each annotated field becoming a
 * column named after that field. The language field is stored as a foreign key to a Language row.
 * ORMLite fills objects made by the no-argument constructor when reading rows, while the other two
 * constructors build objects for insertion. The accessors only read and write the fields.
 */
package com.rendarex.jesuisloveen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "books")
public class Book {
	
	/**
	 * Neither constructor with arguments sets this, so it stays null until setWebsite is called.
	 */
	@DatabaseField
	private String website;
	
	/**
	 * The database assigns this on insert, so a Book built with the nine-argument constructor
	 * keeps 0 until it is saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * A null here is rejected by the column constraint on insert, and the same holds for file_name
	 * and author_name.
	 */
	@DatabaseField(canBeNull = false)
	private String title;
	
	/**
	 * Only the referenced Language's id is stored; unique allows at most one book row per
	 * language, so inserting a second book for the same language fails.
	 */
	@DatabaseField(foreign = true, unique = true)
	private Language language;
	
	@DatabaseField(canBeNull = false)
	private String file_name;
	
	@DatabaseField
	private String summary;
	
	@DatabaseField
	private String version_num;
	
	@DatabaseField
	private String updated_at;
	
	@DatabaseField(canBeNull = false)
	private int num_of_pages;
	
	@DatabaseField(canBeNull = false)
	private String author_name;
	
	@DatabaseField
	private String about_author;
	
	/**
	 * Held as an int rather than a boolean; the nine-argument constructor leaves it at 0.
	 */
	@DatabaseField(canBeNull = false)
	private int is_by_default_language;

	
	public Book(int id, String title, Language language, String file_name,
			String summary, String version_num, String updated_at,
			int num_of_pages, String author_name, String about_author,
			int is_by_default_language) {
		this.id = id;
		this.title = title;
		this.language = language;
		this.file_name = file_name;
		this.summary = summary;
		this.version_num = version_num;
		this.updated_at = updated_at;
		this.num_of_pages = num_of_pages;
		this.author_name = author_name;
		this.about_author = about_author;
		this.is_by_default_language = is_by_default_language;
	}

	/**
	 * ORMLite needs this constructor to create instances when it reads rows back.
	 */
	public Book() {}
	
	public Book(String title, Language language, String file_name,
			String summary, String version_num, String updated_at,
			int num_of_pages, String author_name, String about_author) {
		this.title = title;
		this.language = language;
		this.file_name = file_name;
		this.summary = summary;
		this.version_num = version_num;
		this.updated_at = updated_at;
		this.num_of_pages = num_of_pages;
		this.author_name = author_name;
		this.about_author = about_author;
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

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getVersion_num() {
		return version_num;
	}

	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public int getNum_of_pages() {
		return num_of_pages;
	}

	public void setNum_of_pages(int num_of_pages) {
		this.num_of_pages = num_of_pages;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getAbout_author() {
		return about_author;
	}

	public void setAbout_author(String about_author) {
		this.about_author = about_author;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	
}
