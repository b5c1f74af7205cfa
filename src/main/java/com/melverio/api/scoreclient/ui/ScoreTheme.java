/*
 * Immutable header colours that ScoreClient.showTheme stores for the score screens.
 */
package com.melverio.api.scoreclient.ui;

/**
 * Colours for the score screens' headers: the background and the edge line under it, as ARGB.
 */
public class ScoreTheme {

	/**
	 * Both colours are stored exactly as given.
	 */
	private int backgroundColor;
	private int edgeColor;

	public ScoreTheme(int backgroundColor, int edgeColor) {
		this.backgroundColor = backgroundColor;
		this.edgeColor = edgeColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getEdgeColor() {
		return edgeColor;
	}
}
