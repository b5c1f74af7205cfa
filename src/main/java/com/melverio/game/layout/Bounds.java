/*
 * Holds a rectangle measured on one ScreenSize and can rebuild it for another. The scaling
 * constructor uses one factor for both axes, the smaller of the width and height ratios, so shapes
 * keep their proportions. It then moves the box so it keeps the same fraction of free space before
 * it inside a reference width and height. When no reference is given, that reference is the whole
 * screen. Negative x or y values are copied unchanged, so Placement can read them as alignment
 * codes.
 */
package com.melverio.game.layout;

public class Bounds {
	int x;
	int y;
	int width;
	int height;

	ScreenSize screen;

	private float refX;
	private float refY;

	public Bounds(ScreenSize size, int x, int y, int w, int h) {
		// A reference of -1 stays negative after scaling and means "use the full screen" in the
		// scaling constructor.
		this(size, x, y, w, h, -1, -1);
	}

	public Bounds(ScreenSize size, int x, int y, int w, int h, int refX,
			int refY) {
		this.screen = size;
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.refY = refY;
		this.refX = refX;
	}

	/**
	 * Example: 408,740,57,54 on 480x800 mapped to 320x480 gives ratios 0.667 and 0.6, so the scale
	 * is 0.6. Width becomes 34 and height 32. The offset fraction is 408/(480-57)=0.9645, so
	 * x=(int)((320-34)*0.9645)=275.
	 */
	public Bounds(ScreenSize screenSize, Bounds bounds) {
		this.screen = screenSize;
		// calculate scale
		float widthRatio = screen.getWidth() * 1.0f
				/ bounds.screen.getWidth();
		float heightRatio = screen.getHeight() * 1.0f
				/ bounds.screen.getHeight();
		float scale = Math.min(widthRatio, heightRatio);
		// scale all items
		this.width = (int) (bounds.width * scale);
		this.height = (int) (bounds.height * scale);
		this.refX = bounds.refX * scale;
		this.refY = bounds.refY * scale;

		// x
		if (bounds.x < 0) {
			this.x = bounds.x;
		} else {
			float realRefX = this.refX < 0 ? this.screen.getWidth()
					: this.refX;
			float originRefX = bounds.refX < 0 ? bounds.screen.getWidth()
					: bounds.refX;
			// bounds.x is an int but the divisor is a float, so this is float division. When the
			// box fills its reference at x 0, as in Placement.fullScreen, the result is 0/0, which
			// is NaN. Casting NaN to int gives 0.
			float originOffsetX = bounds.x / (originRefX - bounds.width);
			this.x = (int) ((realRefX - width) * originOffsetX);
		}

		// y
		if (bounds.y < 0) {
			this.y = bounds.y;
		} else {
			float realRefY = this.refY < 0 ? this.screen.getHeight()
					: this.refY;
			float originRefY = bounds.refY < 0 ? bounds.screen.getHeight()
					: bounds.refY;
			float originOffsetY = bounds.y / (originRefY - bounds.height);
			this.y = (int) ((realRefY - height) * originOffsetY);
		}
	}
}
