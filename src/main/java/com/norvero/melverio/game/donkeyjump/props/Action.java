/*
 * Pairs each action with a starting sprite frame and a per-frame delay; every constant here uses a
 * delay of 30.
 */
package com.norvero.melverio.game.donkeyjump.props;

public enum Action {
	ActionOne(0, 30), ActionTwo(6, 30), ActionThree(7, 30), ActionFour(13, 30);

	private final int startFrame;
	private final int frameDelay;

	private Action(int start, int delay) {
		this.startFrame = start;
		this.frameDelay = delay;
	}

	public int getStartFrame() {
		return this.startFrame;
	}

	public int getFrameDelay() {
		return this.frameDelay;
	}
}
