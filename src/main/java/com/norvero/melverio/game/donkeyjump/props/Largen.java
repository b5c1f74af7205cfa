/*
 * Growth pickup: for a 12 s span it scales the player up while the jump physics run with the
 * largen settings. Position and player state are left alone here; animate alone drives the effect,
 * ticking the player and returning false with scale 1 once elapsed reaches duration. extend adds
 * another 12 s, and accelerate and expire move time into the closing 600 ms phase.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.PropType;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;

import javax.microedition.khronos.opengles.GL10;

public class Largen extends BaseProp {
	private static final int maxDuration = 12000;
	private boolean warned;
	private long duration;
	private long margin;

	// Constructor
	public Largen(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, null, null, null, player);

		this.setVisible(true);
		// Fixed at construction from the player's fly duration; accelerate starts the closing
		// phase once the remaining time is at most twice this value.
		this.margin = 2 * this.player.getFlyDuration();
	}

	// Methods
	public void restartJump(float jumpVelocity, float g) {
		this.game.getJumpPhysics().restart(jumpVelocity, g);
		super.onEnter();
	}

	// Overrides
	@Override
	public void draw(GL10 gl) {
		this.player.drawPlayer(gl);
		this.player.drawPlatform(gl);
	}

	@Override
	protected boolean updatePosition() {
		return true;
	}

	@Override
	protected boolean animate() {
		boolean result = true;
		this.elapsed += this.game.getDeltaTime();

		if (this.elapsed >= this.duration) {
			this.elapsed = 0;
			this.player.setScale(1f);
			result = false;
		} else {
			if (this.elapsed >= this.duration - 600) {
				this.warned = true;
				this.frameCounter = (int) (600 - (this.duration - this.elapsed)) / 30;
				// Scale falls by 0.03 per 30 ms step from 1.75; for example, 300 ms into the phase
				// it is 1.45.
				this.player.setScale(1.75f - (this.frameCounter * .03f));

				if (this.player.getScale() <= .59f) {
					this.player.setScale(1f);
				}
			} else if (this.elapsed <= 600) {
				this.frameCounter = (int) this.elapsed / 30;
				// Scale rises by 0.03 per 30 ms step: 300 ms in gives 1.3 and 600 ms gives 1.6,
				// after which the middle phase holds 1.75.
				this.player.setScale(1f + (this.frameCounter * .03f));

				if (this.player.getScale() >= 1.75f) {
					this.player.setScale(1.75f);
				}
			} else {
				this.player.setScale(1.75f);
			}
			this.player.tick();
		}
		return result;
	}

	@Override
	public float getTop() {
		return this.player.jumpBaseY
				+ (GameConfig.heightRatio * this.game.getJumpPhysics().getPeakHeight());
	}

	@Override
	public void onHit() {
		// do nothing
	}

	@Override
	public float getHeightBonus() {
		return 0f;
	}

	@Override
	public void reset() {
		super.reset();
		this.warned = false;
		this.duration = maxDuration;
	}

	@Override
	protected boolean updateState() {
		return true;
	}

	@Override
	public PropType getType() {
		return PropType.PropLargen;
	}

	@Override
	public boolean isPickup() {
		return true;
	}

	@Override
	public void onEnter() {
		this.game.getJumpPhysics().restart(GameConfig.largenGrowthDistance, GameConfig.largenGrowthFactor);
		super.onEnter();
	}

	@Override
	public void accelerate() {
		if (this.warned == false
				&& this.duration - this.elapsed <= 2 * this.margin) {
			// Skips straight to the closing phase; setting warned keeps later calls from rewinding
			// it again.
			this.elapsed = this.duration - 600;
			this.warned = true;
		}
	}

	@Override
	public void extend() {
		this.duration += maxDuration;
	}

	@Override
	public void expire() {
		if (this.warned == false) {
			this.elapsed = this.duration - 600;
			this.warned = true;
		}
	}
}
