/*
 * Tracks progress toward sixteen achievements and unlocks each in the score client once its
 * threshold is reached. The unlocked flags are static, so load() reads them from the store only
 * the first time per process, while each instance keeps its own progress, which load() zeroes.
 * load() must run before report(), which indexes unlocked.
 */
package com.norvero.melverio.game.donkeyjump;

import com.melverio.api.scoreclient.ui.ScoreApi;
import com.melverio.api.scoreclient.ui.ScoreClientProvider;

public class Achievements
{
    public static final int[] thresholds = new int[] {
        5000, 12000, 40000, 70000, 100000, 6, 10, 25, 50, 150, 30, 30, 30, 30, 30, 30
    };
    
    public static boolean[] unlocked;

    private ScoreApi achievementStore;

    private int[] progress = new int[thresholds.length];

    public Achievements() {
        achievementStore = ScoreClientProvider.getInstance();
    }

    public void load() {
        if (unlocked == null) {
            unlocked = new boolean[16];
            
            for (int i = 0; i < unlocked.length; i++) {
                unlocked[i] = achievementStore.isUnlocked(i);
            }
        }

        for (int i = 0; i < thresholds.length; i++) {
            progress[i] = 0;
        }
    }

    public void report(int index, int delta, EffectSprite effectSprite) {
        if (unlocked[index])
        {
            return;
        }

        int value = progress[index];

        // Indices 0 to 4 compare the reported value itself, the rest add up their deltas: index 5
        // (threshold 6) unlocks on the sixth report of 1, index 0 on any single report of 5000 or
        // more.
        if ((index != 0) && (index != 1) && (index != 2) && (index != 3) && (index != 4)) {
            value += delta;
        } else {
            value = delta;
        }

        if (value >= thresholds[index]) {
            achievementStore.unlockAchievement(index);
            unlocked[index] = true;

            if (effectSprite != null) {
                effectSprite.showFrame(index);
            }
        }

        progress[index] = value;
    }
    
    /**
     * Clears only the running totals of indices 6 and 7; the other totals carry on.
     */
    public void reset() {
        progress[6] = 0;
        progress[7] = 0;
    }
}
