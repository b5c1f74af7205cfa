/*
 * Converts design-space Bounds into a box on the current screen and reports its size and top-left
 * offset. A negative x or y is read as a code: -1 centres the box, -2 pushes it to the far edge,
 * -3 puts it at 0. The portrait flag chooses which screen side those codes measure against.
 */
package com.melverio.game.layout;

public class Placement {

	private final static int CENTER = -1;
	private final static int MAX = -2;
	private final static int MIN = -3;

	private Bounds bounds;

	public Placement(Bounds bounds) {
		// The conversion happens once, here, using ScreenSize.current as it is now; later size
		// changes do not move an existing Placement.
		this.bounds = new Bounds(ScreenSize.current, bounds);
	}

	public static Placement fullScreen() {
		ScreenSize screen = ScreenSize.current;
		// Source and target screens are the same, so the scaling constructor leaves the size at
		// the full screen and the offsets at 0.
		return new Placement(new Bounds(screen, 0, 0, screen.getWidth(), screen.getHeight()));
	}

	public int getX(boolean portrait) {
		int refWidth;
		if (portrait) {
			// In portrait the screen height is the reference for x, so width and height swap
			// roles.
			refWidth = bounds.screen.getHeight();
		} else {
			refWidth = bounds.screen.getWidth();
		}
		int x;
		switch (bounds.x) {
		case MAX:
			// Example: in landscape on an 800-wide screen, a 99-wide box with MAX gets x=701.
			x = refWidth - bounds.width;
			break;
		case MIN:
			x = 0;
			break;
		case CENTER:
			// Integer division; an odd leftover pixel goes to the right side.
			x = (refWidth - bounds.width) / 2;
			break;
		default:
			x = bounds.x;
			break;
		}
		return x;

	}

	public int getWidth() {
		return bounds.width;
	}

	public int getY(boolean portrait) {
		int refHeight;
		if (portrait) {
			// Same swap as getX: in portrait the screen width is the reference for y.
			refHeight = bounds.screen.getWidth();
		} else {
			refHeight = bounds.screen.getHeight();
		}
		int y;
		switch (bounds.y) {
		case MAX:
			y = refHeight - bounds.height;
			break;
		case MIN:
			y = 0;
			break;
		case CENTER:
			y = (refHeight - bounds.height) / 2;
			break;
		default:
			y = bounds.y;
			break;
		}
		return y;
	}

	public int getHeight() {
		return bounds.height;
	}

}
