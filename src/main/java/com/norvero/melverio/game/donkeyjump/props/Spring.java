/*
 * Spring launch in two phases. While an owner item is attached, animate lets it bounce the player
 * on each 30 ms tick. When bounce returns false, the item is released and the player is launched
 * along the parabola from getOffset, scrolling the view until the peak is reached. If a linked
 * prop was set through onLinked after reset, it takes over the player at launch; otherwise the
 * player is set to the fly state.
 */
package com.norvero.melverio.game.donkeyjump.props;

import com.norvero.melverio.game.donkeyjump.GameScene;
import com.norvero.melverio.game.donkeyjump.JumpState;
import com.norvero.melverio.game.donkeyjump.Player;
import com.norvero.melverio.game.donkeyjump.Prop;
import com.norvero.melverio.game.donkeyjump.PropType;
import com.norvero.melverio.game.donkeyjump.SpriteSheetConfig;
import com.norvero.melverio.game.donkeyjump.SpringItem;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.screen.Screen;

import javax.microedition.khronos.opengles.GL10;

public class Spring extends BaseProp {
	private float maxHeight = 0f;
	private float initialVelocity = 0f;
	private float gravity = 0f;
	private float airTime;

	private SpringItem owner;
	private boolean launched;

	/**
	 * Height after time ticks under v0 and gravity, clamped to maxHeight; with the reset values it
	 * peaks at about 692.3 near tick 46.15.
	 */
	public float getOffset(float time) {
		float result = initialVelocity * time - (gravity * time * time) / 2;
		if (result < maxHeight && time < airTime) {
			return result;
		}
		return maxHeight;
	}

	public Spring(final GameScene game, SpriteSheetConfig pack, final Player player) {
		super(game, pack, null, null, null, player);
		this.setVisible(true);
	}

	@Override
	public void onLinked(final BaseProp linked) {
		this.linked = linked;
	}

	@Override
	public void setOwner(Prop value) {
		// The cast throws ClassCastException for any Prop that is not a SpringItem.
		this.owner = (SpringItem) value;
	}

	@Override
	public void draw(GL10 gl) {
		this.player.drawPlayer(gl);
	}

	@Override
	protected boolean updatePosition() {
		if (this.launched) {
			float offset = getOffset(this.animPos);
			offset *= GameConfig.heightRatio;

			this.player.y = this.player.jumpBaseY + offset;

			int screenHeight = (int) Screen.getHeight();
			// Scrolls only by the part above the threshold, unlike the base version, which also
			// adds whole screens.
			int remainder = (int) (this.player.y - this.player.scrollOffset) % screenHeight;

			if (remainder > this.player.scrollThreshold)
				this.player.scrollDelta = remainder - this.player.scrollThreshold;
			else
				this.player.scrollDelta = 0f;

			this.player.scrollOffset += this.player.scrollDelta;

			this.game.setHeightPx((int) this.player.scrollOffset);
			this.game.step(this.player.scrollDelta);

			// Returning false once the scaled offset reaches the scaled peak ends the launch.
			if (offset >= this.maxHeight * GameConfig.heightRatio)
				return false;
		}
		return true;
	}

	@Override
	protected boolean animate() {
		if (this.owner != null) {
			this.elapsed += this.game.getDeltaTime();
			this.tick = (int) this.elapsed / 30;

			if (!this.owner.bounce(this.player, this.tick)) {
				this.owner.detachPlatform();
				this.owner.reset();
				this.owner = null;
				this.launched = true;
				// Elapsed restarts so launch time counts from zero; the launched block below then
				// adds this frame's delta.
				this.elapsed = 0;

				if (this.linked != null) {
					this.player.setProp(this.linked);

					// The linked size prop restarts its jump with the shrink distance instead of
					// the value from its onEnter.
					if (this.linked instanceof Largen) {
						((Largen) this.linked).restartJump(GameConfig.largenShrinkDistance, GameConfig.largenGrowthFactor);

					} else if (this.linked instanceof Diminish) {
						((Diminish) this.linked).restartJump(GameConfig.diminishShrinkDistance, GameConfig.diminishGrowthFactor);
					}
				} else {
					this.player.setState(JumpState.Fly);
				}
			}
			this.player.tick();
		}
		if (this.launched) {
			this.elapsed += this.game.getDeltaTime();
			this.animPos = ((int) this.elapsed) / 30;
		}
		return true;
	}

	@Override
	public float getTop() {
		return this.player.jumpBaseY + (this.maxHeight * GameConfig.heightRatio);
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
		this.initialVelocity = 30f;
		this.gravity = .65f;
		// v0^2 / (2g) = 900 / 1.3, about 692.3, and airTime = v0 / g, about 46.15 ticks;
		// super.reset then clears linked and the timers.
		this.maxHeight = (this.initialVelocity * this.initialVelocity)
				/ (2 * this.gravity);
		this.airTime = this.initialVelocity / this.gravity;
		this.owner = null;
		this.launched = false;
		super.reset();
	}

	@Override
	protected boolean updateState() {
		if (this.launched) {
			this.player.updatePosition();
		}
		return true;
	}

	@Override
	public PropType getType() {
		return PropType.PropSpring;
	}

	@Override
	public boolean isPickup() {
		return true;
	}
}
