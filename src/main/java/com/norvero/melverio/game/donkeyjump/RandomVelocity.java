/*
 * Produces a random direction of given length. randomize picks dirX in [0, radius) and sets dirY
 * so that both form a vector of that length, flips each sign with even odds, and draws a phase
 * from 0 to 99.
 */
package com.norvero.melverio.game.donkeyjump;

import java.util.Random;

public class RandomVelocity {
    private GameScene context;

    private float dirX;

    private float distance;

    private float dirY;

    private float phase;
    
    public RandomVelocity(GameScene context) {
        this.context = context;
    }
    
    public float getDirX() {
        return dirX;
    }
    
    public void randomize(float radius) {
        Random random = context.getRandom();

        dirX = (random.nextFloat() * radius);
        // Example: radius 5 and dirX 3 give dirY 4.
        dirY = (float)Math.sqrt(radius * radius - dirX * dirX);

        if (random.nextBoolean()) {
            dirX = (-dirX);
        }
        
        if (random.nextBoolean()) {
            dirY = (-dirY);
        }

        phase = random.nextInt(100);

        distance = (120 + (int)(300f - 120f));
    }
    
    public float getDirY() {
        return dirY;
    }

    public float getDistance() {
        return distance;
    }

    public float getPhase() {
        return phase;
    }
}
