/*
 * A platform sprite whose behaviour depends on its type. Stable ones stand still until bounced and
 * then fall, Brash ones play a break animation and remove themselves from the scene, and floating
 * ones move sideways or up and down. Each update plays any bounce effect, then tries the stable,
 * brash and floating paths in that order; when none claims the frame, it moves the attached prop
 * onto the platform. GameScene pools instances and resets them on reuse, and draw and isVisible
 * both use the scroll offset stored by update(float).
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.config.Constants;
import com.melverio.game.util.Alignment;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Platform extends Sprite {
	
	private PlatformType type;
	
	private StaticSprite activeSprite;
	private StaticSprite normalSprite;
	private StaticSprite altSprite;
	
	private AlignedSprite activeBreakSprite;
	private AlignedSprite breakSprite;
	private AlignedSprite breakShadowSprite;
	
	private AlignedSprite activeFloatSprite;
	private AlignedSprite floatSprite;
	private AlignedSprite floatShadowSprite;
	
	private AlignedSprite bounceSprite;	
	
	/**
	 * Frame ids in the sprite sheet; each animation steps through its array, and setFrame is given
	 * an index into the array, not an id.
	 */
	private static final int bounceFrames[] = {58, 59,60,61};
	private static final int breakFrames[] = {237, 238, 239, 240};
	private static final int breakShadowFrames[] = {241, 242, 243, 244};
	private static final int floatFrames[] = {246, 247};
	private static final int floatShadowFrames[] = {248, 249};
	   
	private Prop attachedProp;	
	
	private int index;
	/**
	 * Shared by every platform; each reset takes the next value, so a reused platform gets a new
	 * index.
	 */
	private static int idCounter = 0;
	private int breakFrame;
	private long breakTime;
	
	private float bounceX;
	private float bounceY;
	private int bounceTimer;
	private int bounceFrame;
	
	private boolean broken = false;
	private boolean bounced = false;
	private boolean bouncing;
	
	private float floatSpeedX = 0;
	private float floatSpeedY = 0;
	
	private float floatOffsetY = 0;
	private int floatFrameIndex;
	private float swingRange = 0; 
	
	/**
	 * Number of 30-unit fall steps taken since the platform was bounced.
	 */
	private long fallTicks;
	private float deltaX;
	/**
	 * Last scroll offset passed to update(float); draw and isVisible subtract it from y.
	 */
	private float scrollOffset;	
	private GameScene scene;	
	
	public Platform(GameScene scene, SpriteSheetConfig resources, PlatformType type) {
		this.scene = scene;
		this.type = type;
		
		loadSprites(resources, type);			
		reset();
	}

	/**
	 * Break sprites exist only for Brash and float sprites only for the floating types. For other
	 * types they stay null, which reset and toggleFrame check for.
	 */
	private void loadSprites(SpriteSheetConfig resources, PlatformType type) {
		int startFrame = type.getFrameStart();		
		normalSprite = new StaticSprite(resources, startFrame, ScaleMode.KeepRatio);
		
		startFrame = type.getFrameEnd();		
		altSprite = new StaticSprite(resources, startFrame, ScaleMode.KeepRatio);
		
		if (type == PlatformType.Brash) {
			breakSprite = new AlignedSprite(resources, breakFrames, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
			
			breakShadowSprite = new AlignedSprite(resources, breakShadowFrames, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
		} 
		
		if (type == PlatformType.FloatingLR || type == PlatformType.FloatingTB) {
			floatSprite = new AlignedSprite(resources, floatFrames, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
			
			floatShadowSprite = new AlignedSprite(resources, floatShadowFrames, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
		} 
		
		bounceSprite = new AlignedSprite(resources, bounceFrames, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);		
	}

	/**
	 * Claims the frame only for a broken Brash platform. The frame index is breakTime/50 clamped
	 * to the last index, so 120 units show frame 2. The removal check runs before the frame
	 * advances, so the platform is removed on the call after the last frame is set.
	 */
	private boolean updateBrash() {
		boolean result = false;
		
		if (type == PlatformType.Brash && broken) {
    		if (breakFrame == breakFrames.length-1) {
    			scene.removeDrawable(this);   			
    		}    		
			breakTime += scene.getDeltaTime();
    		breakFrame = (int) (breakTime / 50);
    		if (breakFrame >= breakFrames.length) {
    			breakFrame = breakFrames.length - 1;
    		}
    		activeBreakSprite.setFrame(breakFrame);    		
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns true for every stable type, bounced or not, so update never runs the other paths or
	 * its own prop update for these. The prop moves here only when a bounced platform takes a fall
	 * step.
	 */
	private boolean updateStable() {
		boolean result = false;
		
		if (type == PlatformType.Stable01 ||
			type == PlatformType.Stable02 ||
			type == PlatformType.Stable03 ||
			type == PlatformType.Stable04 ||
			type == PlatformType.Stable05) {	
			
			if (bounced) {							
				time += scene.getDeltaTime();				
				// Falls in 30-unit steps and keeps the leftover time: 25 plus a delta of 16 makes
				// one step with 11 left. At most one step is taken per call.
				if (time < 30) {
					return true;
				} else {
					time = time - 30;
					fallTicks++;
					// Each step lowers y by the distance fallen between ticks n-1 and n, which
					// grows with n under the shared JumpPhysics gravity.
					float delta = scene.getJumpPhysics().fallDistance(20, fallTicks, fallTicks - 1);
					y -= delta;
				}
				updateAttachedProp();
			}			
			result = true;
		}
		return result;
	}
	
	/**
	 * The frame index is bounceTimer/30 clamped to the last index, so 95 units show frame 3;
	 * bouncing clears on the call after that last frame is reached.
	 */
	private void updateBounce() {
		if (bouncing) {							
    		if (bounceFrame == bounceFrames.length-1) {
    			bouncing = false; 			
    		}    		
    		bounceTimer += scene.getDeltaTime();    		
    		bounceFrame = bounceTimer / 30;
    		if (bounceFrame >= bounceFrames.length) {
    			bounceFrame = bounceFrames.length - 1;
    		}
    		bounceSprite.setFrame(bounceFrame);    		
		}		
	}
	
	/**
	 * Works in 30-unit steps; the leftover time is kept. FloatingLR bounces between 0 and the
	 * screen width minus its own width. FloatingTB swings within plus or minus swingRange of its
	 * start.
	 */
	private boolean updateFloating() {
		// Unbroken Brash platforms also reach this path, but they only accumulate time here. It
		// returns false on calls that used a 30-unit step, and only then does update reposition
		// the attached prop.
		boolean result = false;
		
		time += scene.getDeltaTime();
		if (time < 30) {
			result = true; 
		} else {
			time = time - 30;
			if (bounced) {
				fallTicks++;
				float delta = scene.getJumpPhysics().fallDistance(20, fallTicks, fallTicks - 1);
				y -= delta;
			}
			
			// With a screen width of 480 and a sprite width of 100, x stays between 0 and 380, and
			// the direction flips at either end.
			if (type == PlatformType.FloatingLR) {
				deltaX = floatSpeedX;
				x += floatSpeedX;
				
				if (x <= 0) {
					x = 0;
					floatSpeedX = -floatSpeedX;
				} else if (x >= Screen.getWidth() - activeSprite.getWidth()) {
					x = Screen.getWidth() - activeSprite.getWidth();
					floatSpeedX = -floatSpeedX;
				}	
			}
						
			if (type == PlatformType.FloatingTB) {									
				deltaX = floatSpeedX;											
				
				y += floatSpeedY;
				floatOffsetY += floatSpeedY;
				
				if (floatOffsetY >= swingRange) {
					floatOffsetY = 0;
					floatSpeedY = -floatSpeedY;
				} else if (floatOffsetY < -swingRange) {
					floatOffsetY = 0;
					floatSpeedY = -floatSpeedY;
				}
			}
		}
		return result;
	}
	
	/**
	 * Centres the prop horizontally on the platform and places it on the platform's top edge: a
	 * 120-wide platform and a 40-wide prop give an inset of 40.
	 */
	private void updateAttachedProp() {
		if (attachedProp != null) {				
			updateBounds(bounds);					
			attachedProp.updateBounds(attachedProp.bounds);															
			float dX = (bounds.width() - attachedProp.bounds.width()) / 2;
			attachedProp.setPosition(bounds.left + dX, bounds.top);
		}
	}
	
	public void reset() {		
		index = idCounter++;
		
		floatSpeedX = Constants.platformSpeedX;
		floatSpeedY = Constants.platformSpeedY;
		
		floatOffsetY = 0;
		swingRange = 0;		
		
		time = 0;	
		broken = false;
		bounced = false;
		breakTime = 0;
		breakFrame = 0;
		speed = 0;
		attachedProp = null;
		floatFrameIndex = 0;
		if (floatSprite != null) {
			floatSprite.setFrame(floatFrameIndex);
			floatShadowSprite.setFrame(floatFrameIndex);
		}		
		
		bounceSprite.setFrame(0);
		bounceTimer = 0;
		bounceFrame = 0;
		bouncing = false;
		
		// nextInt can be negative, so the remainder is -1, 0 or 1; any odd value flips both
		// speeds, which happens about half the time.
		if (scene.getRandom().nextInt() % 2 != 0) {
			floatSpeedX = -floatSpeedX;
			floatSpeedY = -floatSpeedY;
		}		
		
		// Restores the normal sprites, since setPosition may have switched to the alternates.
		activeSprite = normalSprite;
		activeBreakSprite = breakSprite;
		activeFloatSprite = floatSprite;
		fallTicks = 0;
	}

	public void setSwingRange(float swingRange) {
		this.swingRange = swingRange;		
	}

	@Override	
	public void setPosition(float dx, float dy) {
		super.setPosition(dx, dy);
		
		// Once switched, the alternate sprites stay until reset, even if a later position is
		// lower.
		if (dy >= PlatformSpawner.heightLevels[5]) {			
			activeSprite = altSprite;
			activeBreakSprite = breakShadowSprite;
			activeFloatSprite = floatShadowSprite;
		} 
	}
	
	/**
	 * Collision box whose top is lowered by a padding: 10% of the height for stable types, 30% for
	 * floating ones and none otherwise. y is the bottom and grows upward, so a stable platform 50
	 * high at y 200 spans 200 to 245.
	 */
	public void fillBounds(RectF rect) {
		float w = activeSprite.getWidth();
		float h = activeSprite.getHeight();
		
		float bottomPadding = 0;
		if (type == PlatformType.Stable01 ||
				type == PlatformType.Stable02 ||
				type == PlatformType.Stable03 ||
				type == PlatformType.Stable04 ||
				type == PlatformType.Stable05) {		
			bottomPadding = h * 0.1f;
		} else if (type == PlatformType.FloatingLR || type == PlatformType.FloatingTB) {				
			bottomPadding = h * 0.3f;				
		}
		rect.left = x;
		rect.right = x + w;
		rect.bottom = y;
		rect.top = y + h - bottomPadding; 
	}
	
	public void setAttachedProp(Prop prop) {
		attachedProp = prop;
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();          
        // A broken Brash platform draws its break animation in place of the normal sprite.
        if (broken) {
        	gl.glTranslatef(x, y - scrollOffset, 0); 
        	activeBreakSprite.draw(gl);
        } else {
        	gl.glTranslatef(x, y - scrollOffset, 0);
        	if (type == PlatformType.FloatingLR || type == PlatformType.FloatingTB) {
				activeFloatSprite.draw(gl);
			} else {
				activeSprite.draw(gl);
			}
        }        
        gl.glPopMatrix();
        
        if (bouncing) {
        	// The bounce effect is scaled by the hero's scale relative to 0.59 and shifted left by
        	// half the extra width so it grows around its centre. A hero scale of 0.708 gives 1.2,
        	// which moves a 100-wide frame 10 to the left.
        	float bounceScale = scene.getHero().getScale();
        	bounceScale /= 0.59f;
        	float xOffset = bounceSprite.getFrameWidth() * 0.5f * (bounceScale - 1);
        		
        	gl.glPushMatrix();          
			gl.glTranslatef(bounceX - xOffset, bounceY - scrollOffset, 0);
			if (bounceScale != 1.0f) {
				gl.glScalef(bounceScale, bounceScale, 1.0f);
			}
			bounceSprite.draw(gl);
			gl.glPopMatrix();
        }
	}

	@Override
	public void update() {			
		updateBounce();
		
		// A path that returns true stops the rest, and updateAttachedProp runs only when all three
		// return false.
		if (!updateStable() && !updateBrash() && !updateFloating()) {
			updateAttachedProp();
		}
	}
	
	public void land(float heroAbsX, float heroAbsY) {			
		// The bounce is centred on the hero's x and sits at 95% of the platform height, except on
		// floating platforms.
		float dx = heroAbsX - bounceSprite.getWidth() / 2;
		float dy = y + activeSprite.getHeight() * 0.95f;
		
		// Floating platforms pick the height by where the bounce's left edge falls across the
		// width: up to 16% gives 68%, up to 42% gives 82%, up to 71% gives 89%, up to 87% gives
		// 82%, and beyond that 62%. With x 0, width 100 and dx 50, the height is 0.89 of the
		// sprite.
		if (type == PlatformType.FloatingLR || type == PlatformType.FloatingTB) {							
			if (dx <= x + activeSprite.getWidth() * 0.16f) {
				dy = y + activeSprite.getHeight() * 0.68f; 	
			} else if (dx <= x + activeSprite.getWidth() * 0.42f) {
				dy = y + activeSprite.getHeight() * 0.82f;				
			} else if (dx <= x + activeSprite.getWidth() * 0.71f) {
				dy = y + activeSprite.getHeight() * 0.89f;				
			} else if (dx <= x + activeSprite.getWidth() * 0.87f) {
				dy = y + activeSprite.getHeight() * 0.82f;				
			} else {
				dy = y + activeSprite.getHeight() * 0.62f;
			}			
		}
				
		bounceX = dx;
        bounceY = dy;
        bouncing = true;
        bounceTimer = 0;
        bounceFrame = 0;
        bounceSprite.setFrame(0);        			
	}

	/**
	 * Unlike fillBounds, this is the full sprite box with no padding.
	 */
	@Override
	public void updateBounds(RectF rect) {
		float dx = x;
		float dy = y;
				
		float w = activeSprite.getWidth();
		float h = activeSprite.getHeight();
		
		rect.left = dx;
		rect.right = dx + w;
		rect.bottom = dy;
		rect.top = dy + h;	
	}

	public float getSwingRange() {
		return swingRange;
	}

	@Override
	public void update(float scrollOffset) {
		this.scrollOffset = scrollOffset;		
	}

	/**
	 * The prop's stage is cleared before the platform lets go of it.
	 */
	public void detachProp() {
		if (attachedProp != null) {
			attachedProp.setStage(null);
		}
		setAttachedProp(null);
	}

	/**
	 * Only Brash platforms break; an attached prop is unstaged and removed at once.
	 */
	public void breakUnderHero() {
		if (type == PlatformType.Brash) {
			broken = true;
			if (attachedProp != null) {
				attachedProp.setStage(null);
				attachedProp.remove();
				attachedProp = null;
			}
		}
	}

	/**
	 * Brash platforms never get the bounced flag, so they never fall; they change only through
	 * breakUnderHero.
	 */
	public void markBounced() {
		if (type != PlatformType.Brash) {
			bounced = true;
		}
	}

	public PlatformType getType() {
		return type;
	}

	public float getDeltaX() {
		return deltaX;
	}

	public void toggleFrame() {
		if (activeFloatSprite != null) {
			if (type == PlatformType.FloatingLR || type == PlatformType.FloatingTB) {
				// floatFrames has two entries, so this alternates between indices 0 and 1.
				floatFrameIndex = (floatFrameIndex == 0) ? floatFrames.length - 1 : 0;
				activeFloatSprite.setFrame(floatFrameIndex);
			}		
		}		
	}

	public void resetDeltaX() {
		deltaX = 0; 
	}
	
	public void playBrokenSound() {
		if (type == PlatformType.Brash) {
			GameActivity.soundPlayer.play(SoundEffect.StepBroken);
		}
	}

	public int getIndex() {
		return index;
	}

	@Override
	public boolean isVisible() {
		// Hidden when its top is below the bottom of the view or its bottom is above the screen
		// height, both measured after subtracting scrollOffset. With a scroll of 1000, y 950 and
		// height 60, the top sits at 10 and the platform is still visible.
		float delta = y + activeSprite.getHeight() - scrollOffset;
		if (delta < 0) {
			return false;
		}		
		
		delta = y - scrollOffset;		
		if (delta > Screen.getHeight()) {
			return false;
		}
		
		return true;
	}
}
