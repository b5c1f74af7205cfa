/*
 * A prop that runs a scripted tutorial through four Action states. The jump phases (ActionOne,
 * ActionThree) animate the sprite and show spark hints. The pause phases (ActionTwo, ActionFour)
 * draw a stepping overlay centred on the sprite. One pass through all four states is a round, and
 * after the ActionFour pause of round 2, animate returns false to end the prop. animPos follows
 * targetFrame, a running position built from the round and the current state's start frame. Every
 * transition goes through setState, which resets timing, the sprite frame, the sparks or the
 * overlay step.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameActivity;
import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;
import com.melverio.game.media.sound.SoundEffect;

import javax.microedition.khronos.opengles.GL10;

public class TutorialScene extends BaseProp {

	private static final int[] stepFrames;
	private static final int[] jumpFrames;
	private static final int[] hintFrames = new int[] { 78, 79, 80, 81, 82, 83, 84, 85, 86 };

	static {
		stepFrames = new int[] { 69, 70, 71, 72, 73, 74, 75, 76, 77 };
		jumpFrames = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 0 };
	}
	/**
	 * Length of one round in animPos units: 14 jump frames + 15 + 15 - 2 = 42. The two 15s match
	 * the tick > 15 limits of the pause states.
	 */
	private int framesPerRound;
	private Action state;
	private Sparks hint;
	/**
	 * Each state offsets this by framesPerRound * (round - 1), so round 2 continues past the
	 * positions used in round 1.
	 */
	private int targetFrame = 0;
	/**
	 * Incremented each time ActionOne is entered, so the first round is 1. reset sets it back to 0
	 * just before re-entering ActionOne.
	 */
	private int round;
	/**
	 * Index into the overlay's step frames. It advances every second animate call during a pause
	 * and wraps at stepFrames.length, which is 9.
	 */
	private int stepIndex;
	private int tickCount;

	public TutorialScene(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, jumpFrames, null, stepFrames, player);

		setVisible(false);

		speed = GameConfig.heightRatio * 25;

		hint = new Sparks(game, pack, hintFrames);
		// frames covered by one full round of all four actions
		framesPerRound = jumpFrames.length + 15 + 15 - 2;

		// Entering ActionOne here makes round 1 before the first animate call.
		setState(Action.ActionOne);
	}

	/**
	 * Restarts elapsed and tick so each state times itself from zero, and jumps the sprite to the
	 * state's start frame. Entering a jump phase clears the sparks; entering a pause phase
	 * restarts the overlay at step 0.
	 */
	private void setState(Action newState) {
		state = newState;
		elapsed = 0;
		tick = 0;
		frameCounter = state.getStartFrame();
		sprite.setFrame(frameCounter);

		if (state == Action.ActionOne || state == Action.ActionThree) {
			if (state == Action.ActionOne) {
				round++;
			}
			hint.reset();
		}

		if (state == Action.ActionTwo || state == Action.ActionFour) {
			stepIndex = 0;
			tickCount = 0;
			overlay.setFrame(stepIndex);
		}
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if (state == Action.ActionOne || state == Action.ActionThree) {
			hint.draw(gl);
		}
	}

	@Override
	protected boolean animate() {
		elapsed += game.getDeltaTime();

		tick = (int) elapsed / state.getFrameDelay();

		if (state == Action.ActionOne) {
			// The sprite frame loops within ActionOne's range: its start plus tick modulo the gap
			// up to ActionTwo's start.
			frameCounter = state.getStartFrame() + (tick % (Action.ActionTwo.getStartFrame() - state.getStartFrame()));

			if (tick < Action.ActionTwo.getStartFrame()) {
				targetFrame = framesPerRound * (round - 1) + Action.ActionOne.getStartFrame() + tick;
				sprite.setFrame(frameCounter);
			} else {
				setState(Action.ActionTwo);
			}
		}

		else if (state == Action.ActionTwo) {
			// A pause lasts until tick exceeds 15, so the switch happens on tick 16 of the state's
			// frame delay.
			if (tick > 15) {
				setState(Action.ActionThree);
			} else {
				targetFrame = framesPerRound * (round - 1) + Action.ActionTwo.getStartFrame() + tick;
			}
		}

		else if (state == Action.ActionThree) {
			frameCounter = state.getStartFrame() + (tick % (Action.ActionFour.getStartFrame() - state.getStartFrame()));

			// ActionThree ends after as many ticks as there are frames between its start and
			// ActionFour's start.
			if (tick < Action.ActionFour.getStartFrame() - state.getStartFrame()) {
				targetFrame = framesPerRound * (round - 1) + Action.ActionTwo.getStartFrame() + 15 + tick;
				sprite.setFrame(frameCounter);
			} else {
				setState(Action.ActionFour);
			}
		}

		else if (state == Action.ActionFour) {
			if (tick > 15) {
				// Round 2 is the last: animPos jumps to framesPerRound * 2, which is 84, and
				// returning false ends the prop. Otherwise a new round starts in ActionOne and the
				// method returns without the updates below.
				if (round == 2) {
					animPos = framesPerRound * 2;
					return false;
				}
				setState(Action.ActionOne);
				return true;
			} else {
				targetFrame = framesPerRound * (round - 1) + Action.ActionFour.getStartFrame() + 15 + tick;
			}
		}

		// setState does not touch targetFrame, so on a call that changes state this still holds
		// the previous state's value.
		animPos = targetFrame;

		// This also runs on the call that entered the pause, which counts as call 1. The second
		// call moves to step 1, the fourth to step 2, and after step 8 the index wraps to 0.
		if (state == Action.ActionTwo || state == Action.ActionFour) {
			tickCount++;
			if (tickCount >= 2) {
				tickCount = 0;
				stepIndex = (stepIndex + 1) % stepFrames.length;
				overlay.setFrame(stepIndex);
			}
		}

		if (state == Action.ActionOne || state == Action.ActionThree) {
			hint.update();
			hint.spawn(player.x, player.y + player.getOffsetY(), 300L, 1, sprite.getWidth());
		}

		return true;
	}

	@Override
	protected void drawOverlay(GL10 gl) {
		// Centres the overlay by translating by half the size difference, e.g. sprite width 100
		// and overlay width 60 give dx 20. Translating back afterwards restores the matrix for
		// later drawing.
		if ((state == Action.ActionTwo || state == Action.ActionFour) && overlay != null) {
			float dx = (sprite.getWidth() - overlay.getWidth()) / 2f;
			float dy = (sprite.getHeight() - overlay.getHeight()) / 2f;
			gl.glTranslatef(dx, dy, 0);
			overlay.draw(gl);
			gl.glTranslatef(-dx, -dy, 0);
		}
	}

	@Override
	public float getHeightBonus() {
		return 25f;
	}

	@Override
	public void onHit() {
		GameActivity.soundPlayer.play(SoundEffect.Mj);
	}

	@Override
	public void reset() {
		// Clears the step counters and round before setState(ActionOne), which brings round back
		// to 1.
		super.reset();
		stepIndex = 0;
		tickCount = 0;
		round = 0;
		hint.reset();
		setState(Action.ActionOne);
	}
}
