/*
 * Shrink pickup: for a 12 s span it scales the player down while the jump physics run with the
 * diminish settings. Each animate call advances time, sets the scale for the current phase and
 * ticks the player. It returns false and restores scale 1 once elapsed reaches duration. extend
 * adds another 12 s, while accelerate and expire move time to the final 600 ms phase so the end
 * comes sooner.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.PropType;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.melverio.game.config.GameConfig;

import javax.microedition.khronos.opengles.GL10;

public class Diminish extends BaseProp {
	private static final int maxDuration = 12000;
	private boolean warned;
	private long duration;
	private long margin;

	// Constructor
	public Diminish(GameScene game, SpriteSheetConfig pack, Player player) {
		super(game, pack, null, null, null, player);

		this.setVisible(true);
		// Computed once here from the player's fly duration; accelerate compares the remaining
		// time against twice this margin.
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
				// Counts 30 ms steps into the last 600 ms; for example 300 ms left gives
				// frameCounter 10.
				this.frameCounter = (int) (600 - (this.duration - this.elapsed)) / 30;
				this.player.setScale((frameCounter * .02f) + 0.6f);

				if (this.player.getScale() >= .59f)
					this.player.setScale(1f);
			} else if (this.elapsed <= 600) {
				this.frameCounter = (int) this.elapsed / 30;
				// Scale drops 0.02 per 30 ms step: after 300 ms it is 0.8, and at 600 ms it
				// reaches 0.6.
				this.player.setScale(1f - (frameCounter * .02f));

				if (this.player.getScale() <= .6f)
					this.player.setScale(0.6f);
			} else {
				this.player.setScale(.6f);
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
	public void onHit() {}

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
		return PropType.PropDiminish;
	}

	@Override
	public boolean isPickup() {
		return true;
	}

	@Override
	public void onEnter() {
		this.game.getJumpPhysics().restart(GameConfig.diminishGrowthDistance, GameConfig.diminishGrowthFactor);
		super.onEnter();
	}

	@Override
	public void accelerate() {
		if (this.warned == false
				&& this.duration - this.elapsed <= 2 * this.margin) {
			// Jumping to 600 ms before the end starts the closing phase; warned stops this from
			// happening a second time.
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
