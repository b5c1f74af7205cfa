/*
 * The kinds of prop, each carrying an int read through getValue; no two constants share a value.
 */
package com.norvero.melverio.game.donkeyjump;

public enum PropType {
	PropUfo(162),
	PropHat(160),
	PropBall(154),
	PropSuper(161),
	PropPlane(155),
	PropSpring(153),
	PropLargen(150),
	PropDiminish(151);
	
	private final int value;
	PropType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
