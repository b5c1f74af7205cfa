/*
 * Hook that SpriteAnimation calls when it starts, so the implementer can supply the frames.
 */
package com.norvero.melverio.game.donkeyjump;

/**
 * Told by SpriteAnimation.start once the animation has been placed, so it can pick its frames.
 */
public interface AnimationCallback {

	public void onStart(SpriteAnimation animation);
}
