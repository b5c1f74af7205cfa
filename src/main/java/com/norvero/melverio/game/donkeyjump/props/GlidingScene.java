/*
 * A prop that plays a gliding animation for a fixed time while spawning spark hints at the
 * player's position. It starts hidden and moves at a speed scaled by GameConfig.heightRatio.
 * animate advances one tick per 30 units of accumulated delta time and loops through the twelve
 * glide frames. Once 80 ticks have passed, animPos is pinned at 80 and animate returns false.
 * Hitting the prop plays the gliding sound, and it reports a fixed height bonus of 25.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameActivity;
import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;
import com.melverio.game.media.sound.SoundEffect;

import javax.microedition.khronos.opengles.GL10;

public class GlidingScene extends BaseProp {

	private static final int[] glideFrames = new int[] { 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148 };
	private static final int[] hintFrames = new int[] { 88, 89, 90, 91, 92, 93, 94, 95, 96 };
	private static final int[] noFrames = null;
	private Sparks hint;

	public GlidingScene(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, glideFrames, null, noFrames, player);

		setVisible(false);

		speed = GameConfig.heightRatio * 25;

		hint = new Sparks(game, pack, hintFrames);
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		hint.draw(gl);
	}

	@Override
	protected boolean animate() {
		boolean keepGoing = true;
		elapsed += game.getDeltaTime();
		// The cast applies to elapsed before the integer division. For example, elapsed 500 gives
		// tick 16 and sprite frame 16 % 12 = 4, and elapsed 2450 gives tick 81, which ends the
		// prop.
		tick = (int) elapsed / 30;
		animPos = tick;
		if (tick >= 80) {
			animPos = 80;
			keepGoing = false;
		} else {
			sprite.setFrame(tick % glideFrames.length);
			hint.update();
			// Sparks are updated and spawned on every active tick at the player's position, using
			// the sprite's width.
			hint.spawn(player.x, player.y, 300L, 1, sprite.getWidth());
		}
		return keepGoing;
	}

	@Override
	public float getHeightBonus() {
		return 25f;
	}

	@Override
	public void onHit() {
		GameActivity.soundPlayer.play(SoundEffect.Gliding);
	}

	@Override
	public void reset() {
		super.reset();
		// hint keeps its own state, so it is reset together with the base prop.
		hint.reset();
	}
}
