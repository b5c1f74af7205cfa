/*
 * Each colour is an animation callback that holds three frame lists and hands them to the
 * animation when it starts.
 */
package com.norvero.melverio.game.donkeyjump;

/**
 * Particle colours of the fireworks. Each gives its particles the opening, middle and closing
 * frames from SpriteSheetConfig: the boow frames (50 to 57) and the shooting star frames (227 to
 * 234).
 */
public enum FireworkColor implements AnimationCallback {
	/**
	 * The numbers are sprite sheet frame indices; each colour's middle list holds a single frame.
	 */
	Red(new int[] { 50, 51, 52 }, new int[] { 53 }, new int[] { 55, 56, 57 }),
	Yellow(new int[] { 227, 228, 229 }, new int[] { 230 }, new int[] { 232, 233, 234 });

	private final int[] opening;
	private final int[] middle;
	private final int[] closing;

	private FireworkColor(int[] opening, int[] middle, int[] closing) {
		this.opening = opening;
		this.middle = middle;
		this.closing = closing;
	}

	@Override
	public void onStart(SpriteAnimation animation) {
		// Every particle of a colour gets the same three lists.
		animation.setFrames(opening, closing, middle);
	}
}
