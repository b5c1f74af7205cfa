/*
 * Base for pickups. Each holds a StaticSprite for its PropType's value, the Platform it may be
 * attached to, and the scroll offset passed to update(float). create maps a PropType to its
 * subclass, and PropSpring or any unlisted type gives SpringItem. draw and isVisible subtract the
 * stored offset from y, while updateBounds uses unscrolled y. detach unlinks the prop and the
 * platform from each other; remove also breaks an attached Brash platform and takes the prop out
 * of the game's drawables.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.opengl.StaticSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

public abstract class Prop extends Sprite {
    protected GameScene game;
    protected Platform stage;
    protected PropType type;
    protected StaticSprite sprite;
    protected boolean collected;
    protected float scrollOffset;

    public Prop(GameScene game, SpriteSheetConfig stageContext, PropType type) {
        this.game = game;
        this.type = type;

        sprite = new StaticSprite(stageContext, this.type.getValue(), ScaleMode.KeepRatio);
    }

    public static Prop create(GameScene game, SpriteSheetConfig stageContext, PropType type) {
        Prop prop;

        switch (type) {
            case PropUfo:
                prop = new UfoProp(game, stageContext);
                break;
            case PropHat:
                prop = new HatPickup(game, stageContext);
                break;
            case PropBall:
                prop = new PropBall(game, stageContext);
                break;
            case PropSuper:
                prop = new SuperProp(game, stageContext);
                break;
            case PropPlane:
                prop = new PlaneProp(game, stageContext);
                break;
            case PropLargen:
                prop = new LargenProp(game, stageContext);
                break;
            case PropDiminish:
                prop = new BalloonItem(game, stageContext);
                break;
            case PropSpring:
            default:
                prop = new SpringItem(game, stageContext);
                break;
        }

        return prop;
    }

    public void reset() {
        time = 0;
        stage = null;
    }

    public void setStage(Platform stage) {
        this.stage = stage;
    }

    @Override
    public void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(x, y - scrollOffset, 0);

        sprite.draw(gl);

        gl.glPopMatrix();
    }

    @Override
    public void updateBounds(RectF bounds) {
        float width = sprite.getWidth();
        float height = sprite.getHeight();

        bounds.left = x;
        bounds.right = width + x;
        bounds.bottom = y;
        // top gets the larger value y + height and bottom gets y, so these bounds run upward from
        // y.
        bounds.top = y + height;
    }

    public abstract void onPick();

    @Override
    public void update(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void detach() {
        if (stage != null) {
            stage.setAttachedProp(null);
        }
        setStage(null);
    }

    public PropType getType() {
        return type;
    }

    public void remove() {
        // Only a Brash platform is unlinked and broken here. With any other platform, stage keeps
        // its link after removal.
        if (stage != null && stage.getType() == PlatformType.Brash) {
            stage.setAttachedProp(null);
            stage.breakUnderHero();
            stage = null;
        }

        game.removeDrawable(this);
    }

    @Override
    public boolean isVisible() {
        // Visible unless the prop lies wholly below 0 or wholly above screen height after the
        // offset. E.g. y 1000, height 50, offset 900 and screen height 800 give 100 to 150, so the
        // prop is visible.
        return !(y + sprite.getHeight() - scrollOffset < 0 ||
                y - scrollOffset > Screen.getHeight());
    }
}
