/*
 * Collects schema-creating SQL; each getCreateSql call appends the User table statement again to
 * one shared list and returns that list.
 */
package com.zennevio.corelibrary.datastore;

import java.util.ArrayList;
import java.util.List;

public class SqlScripts {
	
	private List<String> statements = null;

	public SqlScripts() {
		statements = new ArrayList<String>();
	}
	
	public List<String> getCreateSql(){
		statements.add("CREATE TABLE User (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		return statements;
	}
}
