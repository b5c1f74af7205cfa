/*
 * Phase of a game round, from play through its ending.
 */
package com.norvero.melverio.game.donkeyjump;

public enum GameState {
	Run,
	WillOver,
	Over
}
