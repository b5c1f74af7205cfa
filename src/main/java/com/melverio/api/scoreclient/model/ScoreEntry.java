/*
 * Holds one name and score; ScoreClient keeps lists of these and renames the newest one.
 */
package com.melverio.api.scoreclient.model;

/**
 * One score in a mode's table and the name of the player who made it.
 */
public class ScoreEntry {

	private String playerName;
	private double score;

	public ScoreEntry(String playerName, double score) {
		this.playerName = playerName;
		this.score = score;
	}

	public String getPlayerName() {
		return playerName;
	}

	/**
	 * Only the name can change, so a renamed entry keeps its place in the table.
	 */
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public double getScore() {
		return score;
	}
}
