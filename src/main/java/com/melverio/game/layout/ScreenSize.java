/*
 * Describes screen sizes: fixed presets and one shared current size that layout code reads.
 * setCurrent replaces the current size and reports whether it matches no preset; equality ignores
 * orientation. setSize updates a size in place after a layout pass and resets the shared
 * ScreenScaler when it changes.
 */
package com.melverio.game.layout;

import com.melverio.game.opengl.scaling.ScreenScaler;

public class ScreenSize {
	public static final ScreenSize QVGA = new ScreenSize(240, 320);
	public static final ScreenSize QVGA_WIDE = new ScreenSize(240, 400);
	public static final ScreenSize HVGA = new ScreenSize(320, 480);
	public static final ScreenSize WVGA_480 = new ScreenSize(480, 800);
	public static final ScreenSize WVGA_854 = new ScreenSize(480, 854);
	public static final ScreenSize WSVGA_600 = new ScreenSize(600, 1024);
	public static final ScreenSize WXGA = new ScreenSize(800, 1200);
	public static final ScreenSize QVGA_432 = new ScreenSize(240, 432);

	public static final ScreenSize[] ALL = new ScreenSize[] { QVGA, QVGA_WIDE, HVGA, WVGA_480, WVGA_854, WSVGA_600, WXGA, QVGA_432 };
	
	/**
	 * Shared mutable state read by Placement and updated by CustomLinearLayout; it must be set
	 * before any layout builds its Placements.
	 */
	public static ScreenSize current;

	private int width;
	private int height;

	private ScreenSize(int portraitWidth, int portraitHeight) {
		this(portraitWidth, portraitHeight, false);
	}

	/**
	 * With rotate, the two sides are swapped, so the stored width is the given height.
	 */
	private ScreenSize(int width, int height, boolean rotate) {
		if (!rotate) {
			this.width = width;
			this.height = height;
		} else {
			this.width = height;
			this.height = width;
		}
	}

	/**
	 * Example: 800,480 without rotation equals WVGA_480, because only the shorter and longer sides
	 * are compared, so this returns false.
	 */
	public static boolean setCurrent(int width, int height, boolean rotate) {
		current = new ScreenSize(width, height, rotate);
		for (ScreenSize s : ALL) {
			if (s.equals(current)) {
				return false;
			}
		}
		return true;
	}
	
	public int getWidth() {
		return this.width;
	}

	/**
	 * Resets the shared scaler only on a real change, so repeated measures of the same size cost
	 * nothing.
	 */
	public void setSize(int w, int h) {
		boolean changed = false;
		if (width != w) {
			width = w;
			changed = true;
		}
		if (height != h) {
			height = h;
			changed = true;
		}
		if (changed) {
			ScreenScaler.instance.reset();
		}
	}

	public int getHeight() {
		return this.height;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		} else if(obj instanceof ScreenSize){
			ScreenSize other = (ScreenSize) obj;
			// Compares the shorter side with the shorter side and the longer with the longer, so a
			// size and its rotation are equal.
			int min = Math.min(width, height);
			int omin = Math.min(other.width, other.height);
			int max = Math.max(width, height);
			int omax = Math.max(other.width, other.height);
			return 	min == omin && max == omax;
		} else {
			return false;
		}
	}
}
