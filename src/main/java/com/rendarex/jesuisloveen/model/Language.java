package com.rendarex.jesuisloveen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to the "languages" table; code is the language code, such as "en".
 */
@DatabaseTable(tableName = "languages")
public class Language {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(canBeNull = false)
	public String code;

	@DatabaseField(canBeNull = false)
	private String name;

	public Language() {}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
