/*
 * Shows eight particles at points sampled along a four-point curve, reveals them one at a time,
 * and hides each after its own timer runs out. spawn resets the state, picks start and end points
 * with the game's Random, fills the game's shared BezierCurve and copies eight samples into xs and
 * ys; it may also leave the emitter inactive. update reveals and ages particles by the game's
 * delta time. draw and update do nothing while inactive, which is also the state before the first
 * spawn.
 */
package com.norvero.melverio.game.donkeyjump;

import android.graphics.RectF;

import com.melverio.game.config.Metrics;
import com.melverio.game.opengl.AlignedSprite;
import com.melverio.game.opengl.screen.ScaleMode;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.util.Alignment;
import com.melverio.game.sprite.Sprite;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ParticleEmitter extends Sprite {

    private AlignedSprite sprite;
    private GameScene game;

    private float[] xs = new float[8];
    private float[] ys = new float[8];
    private long[] timers = new long[8];
    private int[] frames = new int[8];

    private boolean[] visible = new boolean[8];
    private boolean active;

    private static final int[] FRAME_IDS = {227, 228, 229, 230, 231, 232, 233, 234};
    private float startY;

    public ParticleEmitter(GameScene game, SpriteSheetConfig stageContext) {

        this.game = game;
        this.sprite = new AlignedSprite(stageContext, FRAME_IDS,
                ScaleMode.KeepRatio,
                Alignment.CENTER, Alignment.Bottom);
    }

    private void reset() {
        // Each particle i gets frame i and a full 800 timer. update only reveals a hidden particle
        // whose timer is still 800, so a particle that has expired stays hidden.
        for (int i = 0; i < 8; ++i) {
            timers[i] = 800;
            frames[i] = i;
            visible[i] = false;
        }
        time = 0;
        active = true;

        startY = game.getHeightPx();
    }

    @Override
    public void draw(GL10 gl) {
        if (active) {
            for (int i = 0; i < 8; ++i) {
                if (visible[i]) {
                    gl.glPushMatrix();
                    sprite.setFrame(frames[i] % FRAME_IDS.length);
                    gl.glTranslatef(xs[i], ys[i], 0);
                    sprite.draw(gl);
                    gl.glPopMatrix();
                }
            }
        }
    }

    public void spawn(float xHero, float yHero) {
        float width = Screen.getWidth();
        float height = Screen.getHeight();

        reset();

        Random random = game.getRandom();

        float startX = random.nextInt((int) width);
        float barY = game.getHeightBar().y;

        // The bar's y picks the case. Above a quarter of screen height no particles show. Between
        // 0 and a quarter they start at screen height. Below 0 they start at a random height
        // worked out from the hero.
        if (barY > height / 4) {
            active = false;
            return;
        } else if (barY <= height / 4 && barY >= 0) {
            startY = height;
        } else {
            // random.nextInt throws unless diff is at least 1, so this branch needs screen height
            // to exceed yHero minus getHeightPx by at least 2.
            int diff = (int) (height - (yHero - startY)) / 2;
            startY = yHero - startY + random.nextInt(diff) + diff;
        }

        float endX;

        // A start within half a unit of an edge gets an end kept half a unit inside both edges.
        // E.g. width 480 and unit 64 give endX from 32 to 447.
        if (startX >= Metrics.unitSize / 2 && startX <= width - Metrics.unitSize / 2) {
            endX = random.nextInt((int) width);
        } else {
            int end = random.nextInt((int) (width - Metrics.unitSize));
            endX = (end + Metrics.unitSize / 2);
        }

        float endY = startY + (random.nextInt() % 2 == 0 ? random.nextInt((int) Metrics.unitSize) : -random.nextInt((int) Metrics.unitSize));

        // The inner control points sit a quarter and a half of the way along the straight segment
        // from start to end.
        float c1x = startX + (endX - startX) / 4;
        float c1y = startY + (endY - startY) / 4;
        float c2x = c1x + (endX - startX) / 4;
        float c2y = c1y + (endY - startY) / 4;

        BezierCurve curve = game.getBezierCurve();

        curve.setControlPoint(0, startX, startY);
        curve.setControlPoint(1, c1x, c1y);
        curve.setControlPoint(2, c2x, c2y);
        curve.setControlPoint(3, endX, endY);

        for (int i = 0; i < 8; ++i) {
            curve.evaluate(i);
            this.xs[i] = curve.getX();
            this.ys[i] = curve.getY();
        }
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void update() {
        if (active) {

            time += game.getDeltaTime();

            int index = (int) time / 100;

            // Particle i shows once time reaches (i+1)*100. E.g. time 250 reveals particles 0 and
            // 1.
            for (int i = 0; i < index; ++i) {

                if (i < 8 && !visible[i] && timers[i] == 800) {

                    visible[i] = true;
                }
            }

            for (int i = 0; i < 8; ++i) {
                if (visible[i]) {
                    if (timers[i] <= 0) {
                        visible[i] = false;
                    } else {
                        timers[i] -= game.getDeltaTime();
                    }
                }
            }

            // Only the last particle's timer ends the run, and that particle is the last one
            // revealed.
            if (timers[timers.length - 1] <= 0) {
                active = false;
            }

        }
    }

    @Override
    public void updateBounds(RectF bounds) {
    }

}
