/*
 * Alignment choices for the four edges and the centre.
 */
package com.melverio.game.util;

public enum Alignment {
	Left, Right, Top, Bottom, CENTER
}
