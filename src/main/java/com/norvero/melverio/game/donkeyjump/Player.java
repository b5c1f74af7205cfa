/*
 * Drives the hero sprite. Before play it walks sideways with an idle animation and shadow; in play
 * each step runs updateState, which holds the hero during the Jump wind-up and Land pose, and
 * otherwise moves x with wrap-around, sets y from the scene's jump physics, records the line
 * through recent positions and scrolls the scene. While a prop is held, update lets it run and,
 * once it reports done, lands and relaunches the hero by prop type.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.norvero.melverio.game.donkeyjump.props.BaseProp;
import com.norvero.melverio.game.donkeyjump.props.Hazard;
import com.melverio.game.config.GameConfig;
import com.melverio.game.util.Alignment;
import com.melverio.game.sprite.Sprite;
import com.melverio.game.media.sound.SoundEffect;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.FrameSetSprite;
import com.melverio.game.opengl.SingleSprite;
import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;

import javax.microedition.khronos.opengles.GL10;

public class Player extends Sprite {

    private GameScene context;

    private JumpState state;

    /**
     * Frames 0 to 2 are the Jump wind-up, 3 to 30 the fly poses chosen by speed, and 31 to 33 the
     * landing, matching the offsets in JumpState.
     */
    private static final int[] frameIds = new int[] {
        101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 
        115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 
        129, 130, 131, 132, 133, 134
    };

    /**
     * Frame 0 is the standing pose shown at speed 0; 1 to 13 loop while walking.
     */
    private static final int[] idleFrames = new int[] {
        62, 213, 214, 215, 216, 217, 218, 219, 220, 221, 
        222, 223, 224, 225
    };

    private FrameSetSprite playerSprite;

    private FrameSetSprite idleSprite;

    /**
     * intercept and slope describe the line y = slope * x + intercept through the last two
     * positions, used by xAtY.
     */
    public float intercept;

    public float lastX;

    public float lastY;

    public float olderX;

    public float olderY;

    /**
     * Height the current jump is measured from; updateY adds the physics height to it.
     */
    public float jumpBaseY;

    public float slope;

    /**
     * How far the view has scrolled up; the hero is drawn at y - scrollOffset.
     */
    public float scrollOffset;

    /**
     * Half the screen height: how high on screen the hero may get before the view scrolls.
     */
    public int scrollThreshold;

    /**
     * Horizontal anchor of the hero; x, the drawn left edge, is derived from it by computeX.
     */
    private float posX;

    private StaticSprite shadowSprite;

    private int frameIndex;

    private int idleIndex;

    private boolean facingLeft;

    private boolean inGame;

    private long lastTime;

    private BaseProp prop;

    private Platform platform;

    public float scrollDelta;

    public RectF previousBounds = new RectF();

    public RectF tempBounds = new RectF();

    private float scale;

    /**
     * Fly ticks already passed to the jump physics, so each tick is applied once.
     */
    private int flyTicks;
    
    public Player(GameScene context, SpriteSheetConfig spriteAtlas) {
        this.context = context;
        
        playerSprite = new SingleSprite(spriteAtlas, frameIds, ScaleMode.KeepRatio);
        idleSprite = new AlignedSprite(spriteAtlas, idleFrames, ScaleMode.KeepRatio, Alignment.CENTER, Alignment.Bottom);
        shadowSprite = new StaticSprite(spriteAtlas, 235, ScaleMode.KeepRatio);
        
        reset();
    }
    
    // Picks the fly frame that matches the current vertical speed.
    private int frameForSpeed(float speed) {
        // Rising speeds pick poses 3 to 16, faster ones nearer 3: speed 5 falls under 6.4 and
        // gives 13, and above 19.2 stays 3. Zero and falling speeds start at 17 and climb with
        // speed: -0.5 gives 17, -5 gives 20, -20 gives 30.
        int frame = JumpState.Fly.getFrameOffset();

        if (speed > 0f) {
            if (speed <= 1.5999999F) {
                frame += 13;
            }
            else if (speed <= 3.1999998F) {
                frame += 12;
            }
            else if (speed <= 4.7999997F) {
                frame += 11;
            }
            else if (speed <= 6.3999996F) {
                frame += 10;
            }
            else if (speed <= 8.0f) {
                frame += 9;
            }
            else if (speed <= 9.599999F) {
                frame += 8;
            }
            else if (speed <= 11.2f) {
                frame += 7;
            }
            else if (speed <= 12.799999F) {
                frame += 5;
            }
            else if (speed <= 14.400001F) {
                frame += 4;
            }
            else if (speed <= 16f) {
                frame += 3;
            }
            else if (speed <= 17.6f) {
                frame += 2;
            }
            else if (speed <= 19.199999F) {
                frame++;
            }
        }
        else {
            frame += 14;
            
            speed = -speed;

            if (speed >= 19.6f) {
                frame += 13;
            }
            else if (speed >= 19.199999F) {
                frame += 12;
            }
            else if (speed >= 17.6f) {
                frame += 11;
            }
            else if (speed >= 16f) {
                frame += 10;
            }
            else if (speed >= 14.400001F) {
                frame += 9;
            }
            else if (speed >= 12.799999F) {
                frame += 8;
            }
            else if (speed >= 11.2f) {
                frame += 7;
            }
            else if (speed >= 9.599999F) {
                frame += 6;
            }
            else if (speed >= 8.0f) {
                frame += 5;
            }
            else if (speed >= 6.3999996F) {
                frame += 4;
            }
            else if (speed >= 4.7999997F) {
                frame += 3;
            }
            else if (speed >= 3.1999998F) {
                frame += 2;
            }
            else if (speed >= 1.5999999F) {
                frame++;
            }
        }

        return frame;
    }
    
    /**
     * Runs while the hero stands on a platform. A FloatingLR platform's accumulated getDeltaX is
     * added to posX and then cleared so it is not applied twice; a FloatingTB platform's top
     * becomes both y and jumpBaseY.
     */
    private void applyFloatingMotion() {
        if (platform != null) {
            if (platform.getType() == PlatformType.FloatingLR) {
                posX += platform.getDeltaX();
                platform.resetDeltaX();
            } else if (platform.getType() == PlatformType.FloatingTB) {
                platform.fillBounds(platform.bounds);
                jumpBaseY = y = platform.bounds.top;
            }
        }
    }
    
    /**
     * updateState returns false during the jump wind-up and the landing pose, which skips all
     * movement. previousBounds is taken before moving, so it holds the previous box. The trajectory must
     * follow updateY so the slope uses the new y.
     */
    private void updateMovement() {
        if (updateState()) {
            updateBounds(previousBounds);
            updatePosition();
            updateY();
            updateTrajectory();
            updateScroll();
        }
    }

    /**
     * Example: frame width 100, scale 0.59 and anchor 0.625 put the left edge 36.875 left of posX;
     * facing left uses 0.375 instead, as the sprite is mirrored.
     */
    private float computeX() {
        float spriteWidth;
        float anchor;
        
        if (!inGame) {
            spriteWidth = idleSprite.getFrameWidth();
            anchor = 0.625f;
        } else {
            spriteWidth = playerSprite.getFrameWidth();
            anchor = 0.6195652f;
        }

        if (facingLeft) {
            anchor = 1f - anchor;
        }

        return posX - spriteWidth * anchor * scale;
    }
    
    private void updateTrajectory() {
        if (!inGame) {
            return;
        }
        
        olderX = lastX;
        olderY = lastY;
        
        float currentX = posX;

        // Under 1 pixel of sideways move the line is treated as vertical, so xAtY returns about
        // lastX.
        if (Math.abs(currentX - lastX) < 1.0F) {
            slope = Float.MAX_VALUE;
        } else {
            slope = (y - lastY) / (currentX - lastX);
        }
        
        // Uses the previous lastX and lastY, so it must come before their update. Example: from
        // (10, 100) to (14, 120) gives slope 5 and intercept 50.
        intercept = lastY - slope * lastX;
        lastY = y;
        lastX = currentX;
    }

    private void updateScroll()
    {
        if (!inGame) {
            return;
        }
        
        // Splits the hero's height above the view into whole screens and a remainder. Example with
        // screen 800 and threshold 400: 500 scrolls by 100, 1700 by 1600, and -100 by 0, since
        // integer division truncates toward zero.
        int screenHeight = (int)Screen.getHeight();
        int pages = (int)(y - scrollOffset) / screenHeight;
        int remainder = (int)(y - scrollOffset) % screenHeight;

        if (remainder > scrollThreshold)
            scrollDelta = remainder - scrollThreshold;
        else {
            scrollDelta = 0f;
        }
        scrollDelta = scrollDelta + pages * screenHeight;

        scrollOffset += scrollDelta;

        context.setHeightPx((int)scrollOffset);
        context.step(scrollDelta);

        // The hero has dropped more than a third of its height below the view. Once scrolled, it
        // is lifted back by the overshoot and context.startWillOver() is called unless the
        // spawner's spring check returns one; before any scroll it lands at 0 and the physics are
        // reset.
        if (remainder <= -playerSprite.getHeight() / 3f)
        {
            if (scrollOffset > 0f) {
                y += Math.abs(remainder);
                
                if (context.getSpawner().checkSpringLanding(context.getDrawables(), this) == null) {
                    context.startWillOver();
                }
            } else {
                land(0f);
                context.getJumpPhysics().reset();
            }
        }
    }
    
    /**
     * Puts the hero back in idle mode at the configured start in the Jump state; reads the scene's
     * elapsed time, so context must be set first, as the constructor does.
     */
    public void reset() {
        scrollThreshold = (int)Screen.getHeight() / 2;

        posX = GameConfig.startX;
        y = GameConfig.startY;
        lastX = posX;
        lastY = y;
        jumpBaseY = y;
        scrollOffset = 0f;
        scrollDelta = 0f;
        frameIndex = 0;
        idleIndex = 0;

        facingLeft = false;
        prop = null; 
        platform = null;
        flyTicks = 0;
        lastTime = context.getElapsedTime();

        inGame = false;

        scale = 0.59F;

        setState(JumpState.Jump);
    }

    public void setScale(float scale) {
        this.scale = (0.59F * scale);
    }
    
    /**
     * Narrow hit box: a quarter of the sprite width centred on posX, rising 20 percent of its
     * height from y, both scaled. Example: width 160 and scale 0.59 give a box 23.6 wide.
     */
    public void fillBounds(RectF bounds) {
        float boxHalfWidth = playerSprite.getWidth() / 8f;
        float playerHeight = playerSprite.getHeight();

        bounds.left = (posX - boxHalfWidth * scale);
        bounds.right = (posX + boxHalfWidth * scale);
        bounds.bottom = y;
        bounds.top = (y + 0.2f * playerHeight * scale);
    }
    
    /**
     * prop must not be null; its onHit runs as soon as it is taken.
     */
    public void setProp(BaseProp prop) {
        this.prop = prop;
        this.prop.onHit();
    }
    
    public void setPlatform(Platform stage) {
        platform = stage;

        if (platform != null)
            platform.toggleFrame();
    }

    /**
     * Restarts the state timer and fly ticks and shows the state's first frame. Entering Fly is
     * the take-off: the platform gets its frame toggle and land call, breaks if Brash or is marked
     * bounced while a PropLargen is held, and is then released.
     */
    public void setState(JumpState value)
    {
        state = value;
        time = 0L;
        flyTicks = 0;
        frameIndex = state.getFrameOffset();
        playerSprite.setFrame(frameIndex);

        if (value == JumpState.Fly) {
            if (platform != null) {
                platform.toggleFrame();
                platform.land(posX, y);

                if (platform.getType() == PlatformType.Brash) {
                    platform.breakUnderHero();
                }
                else if ((prop != null) && (prop.getType() == PropType.PropLargen))
                {
                    platform.markBounced();
                }
            }

            platform = null;
        }
    }
    
    @Override
    public void draw(GL10 gl) {
        // Idle mode draws shadow and idle frame; while a prop is held only the prop draws;
        // otherwise the hero, then the platform it stands on.
        if (!inGame) {
            gl.glPushMatrix();
            gl.glTranslatef(computeX(), y - scrollOffset - GameConfig.drawOffsetY, 0f);
            
            if (facingLeft) {
                gl.glScalef(-1f, 1f, 1f);
                // After mirroring, shifting by the frame width keeps the image over the same
                // screen span.
                gl.glTranslatef(-1f * idleSprite.getFrameWidth(), 0f, 0f);
            }

            shadowSprite.draw(gl);
            idleSprite.draw(gl);

            gl.glPopMatrix();
        } else if (prop != null) {
            prop.draw(gl);
        } else {
            drawPlayer(gl);
            drawPlatform(gl);
        }
    }
    
    public void setInGame(boolean newInGame) {
        inGame = newInGame;
    }
    
    @Override
    public void update() {
        if (prop != null)
        {
            // A false result means the prop is done. Each branch lands the hero; lastTime is then
            // reset so the time spent in the prop does not become one large sideways move, and a
            // movement step runs at once.
            if (!prop.update())
            {
                if ((prop instanceof Hazard)) {
                    context.gameOver();
                } else {
                    if (prop.getType() == PropType.PropSpring) {
                        land(prop.getTop());
                        setState(JumpState.Fly);
                        
                        playerSprite.setFrame(frameForSpeed(context.getJumpPhysics().getVelocity()));
                        context.getJumpPhysics().stop();
                    } else if ((prop.getType() == PropType.PropLargen) || (prop.getType() == PropType.PropDiminish)) {
                        land(y);

                        if (!context.getJumpPhysics().isRising()) {
                            setState(JumpState.Fly);
                            context.getJumpPhysics().reset();
                            context.getJumpPhysics().relaunch(22f);
                        } else {
                            playerSprite.setFrame(frameForSpeed(context.getJumpPhysics().getVelocity()));
                            context.getJumpPhysics().reset();
                            context.getJumpPhysics().stop();
                        }
                    } else {
                        land(prop.getTop());
                        setState(JumpState.Fly);
                        context.getJumpPhysics().relaunch(prop.getHeightBonus());
                    }

                    prop = null;
                    lastTime = context.getElapsedTime();
                    updateMovement();
                }
            }
        } else {
            updateMovement();
        }
    }
    
    public void land(float landY) {
        y = landY;
        jumpBaseY = landY;
        setState(JumpState.Land);
    }
    
    @Override
    public void updateBounds(RectF bounds) {
        // Full drawn box, unlike fillBounds: left edge from computeX, scaled width and height,
        // bottom at y.
        float playerWidth = playerSprite.getWidth();
        float playerHeight = playerSprite.getHeight();

        bounds.left = computeX();
        bounds.right = (bounds.left + playerWidth * scale);
        bounds.bottom = y;
        bounds.top = (y + playerHeight * scale);
    }
    
    public void drawPlatform(GL10 gl) {
        if (platform != null) {
            platform.draw(gl);
        }
    }
    
    public float getScale() {
        return scale;
    }
    
    @Override
    public void update(float drawOffset) {
        scrollOffset = drawOffset;
    }
    
    public void drawPlayer(GL10 gl) {
        gl.glPushMatrix();

        gl.glTranslatef(computeX(), y - scrollOffset - GameConfig.drawOffsetY * scale, 0f);

        if (facingLeft) {
            gl.glScalef(-1f, 1f, 1f);
            // The shift uses the scaled width because it is applied before glScalef.
            gl.glTranslatef(-1f * playerSprite.getFrameWidth() * scale, 0f, 0f);
        }

        if (scale != 1f) {
            gl.glScalef(scale, scale, 1f);
        }
        
        playerSprite.draw(gl);

        gl.glPopMatrix();
    }

    /**
     * Inverse of the trajectory line: with slope 5 and intercept 50, lineY 120 gives 14.
     */
    public float xAtY(float lineY) {
        return (lineY - intercept) / slope;
    }
    
    public void tick() {
        updateMovement();
    }
    
    public boolean updateState() {
        boolean result = true;
        
        // Idle mode always returns true, so posX still moves; the later steps return early while
        // not in game.
        if (!inGame) {
            if (GameActivity.getSpeed() == 0f) {
                idleSprite.setFrame(0);
            }
            else {
                // Walking loops frames 1 to 13 and skips the standing frame 0.
                idleIndex += 1;
                
                if (idleIndex >= idleFrames.length)
                {
                    idleIndex = 1;
                }
                idleSprite.setFrame(idleIndex);
            }
        } else {
            time += context.getDeltaTime();
            
            if (state == JumpState.Jump) {
                if (time < 30L) {
                    // For the first 30 time units the wind-up cycles frames 0 to 2, one per 10:
                    // time 25 shows 2. The hero stays put unless a floating platform carries it.
                    frameIndex = ((int)time / JumpState.Jump.getFrameSpan() % (JumpState.Fly.getFrameOffset() - JumpState.Jump.getFrameOffset()));
                    playerSprite.setFrame(frameIndex);
                    applyFloatingMotion();
                    result = false;
                }
                else {
                    setState(JumpState.Fly);
                    playJumpSound();
                }
            } else  if (state == JumpState.Land) {
                // Landing shows frames 31 to 33 for 30 units, then switches to Jump; both paths
                // return false, so no movement runs until Jump hands over to Fly.
                if (time >= 30L) {
                    setState(JumpState.Jump);
                    result = false;
                }
                else {
                    frameIndex = (JumpState.Land.getFrameOffset() + (int)time / JumpState.Land.getFrameSpan() % (frameIds.length - JumpState.Land.getFrameOffset()));
                    playerSprite.setFrame(frameIndex);
                    applyFloatingMotion();
                    result = false;
                }
            }
        }
        
        return result;
    }
        
    public void updatePosition() {
        long frameTime = context.getElapsedTime();
        // Step length in units of 25 of elapsed time: 50 elapsed gives 2, so moveX is twice the
        // speed.
        float delta = (frameTime - lastTime) / 25f;
        lastTime = frameTime;
        
        float moveX = GameActivity.getSpeed() * delta;

        // Facing follows the move unless the held prop is hidden.
        if ((prop == null) || ((prop != null) && (prop.isVisible()))) {
            if (moveX > 0f)
                facingLeft = false;
            else if (moveX < 0f) {
                facingLeft = true;
            }
        }

        posX += moveX;

        if (posX < 0f)
            posX = Screen.getWidth();
        else if (posX > Screen.getWidth())
        {
            posX = 0f;
        }

        x = computeX();
    }

    public void updateY()
    {
        if (!inGame) {
            return;
        }
        
        float ticks = 0f;

        if (state == JumpState.Fly)
        {
            // The first fly update counts as one full tick. Example: time 65 gives tick 3; with 1
            // tick applied before, the physics advance by 2.
            if (time < state.getFrameSpan())
            {
                time = state.getFrameSpan();
            }
            
            int tick = (int)time / state.getFrameSpan();
            ticks = tick - flyTicks;

            flyTicks = tick;
            
            playerSprite.setFrame(frameForSpeed(context.getJumpPhysics().getVelocity()));
        }

        y = (jumpBaseY + GameConfig.heightRatio * context.getJumpPhysics().advance(ticks));
    }

    public BaseProp getProp()
    {
        return prop;
    }
    
    public float getWidth() {
        return playerSprite.getWidth();
    }
    
    public float getHeight() {
        return playerSprite.getHeight();
    }
    
    /**
     * The vertical shift at which the hero is drawn, so effects placed at y + getOffsetY() line up
     * with the drawn sprite.
     */
    public float getOffsetY() {
        return -GameConfig.drawOffsetY * scale;
    }
    
    public void playJumpSound() {
        GameActivity.soundPlayer.play(SoundEffect.Jump);
    }
    
    public long getFlyDuration() {
        // Example: an air time of 10 gives 60 + 2 * 10 * 20 = 460.
        return (long) (60f + 2f * context.getJumpPhysics().getAirTime() * JumpState.Fly.getFrameSpan());
    }
}
