/*
 * A named, mutable list of ScoreEntry objects for one mode.
 */
package com.melverio.api.scoreclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The scores of one mode, best first.
 */
public class ScoreTable {

	private String name;
	private List entries = new ArrayList();

	public ScoreTable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list; ScoreClient inserts into it in place, keeping the best score first.
	 */
	public List getEntries() {
		return entries;
	}
}
