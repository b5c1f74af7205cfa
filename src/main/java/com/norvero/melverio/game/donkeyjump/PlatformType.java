/*
 * Platform kinds with the first and last atlas frame of each. The hero breaks Brash platforms on
 * take-off and is carried along by the two floating kinds, which share their frames.
 */
package com.norvero.melverio.game.donkeyjump;

public enum PlatformType {
    Stable01(250, 255),
    Stable02(251, 256),
    Stable03(252, 257),
    Stable04(253, 258),
    Stable05(254, 259),
    Brash(236, 245),
    FloatingLR(246, 248),
    FloatingTB(246, 248);
    
    private PlatformType(int frameStart, int frameEnd) {
        this.frameStart = frameStart;
        this.frameEnd = frameEnd;
    }
    
    private final int frameStart;
    
    public int getFrameStart() {
        return frameStart;
    }
    
    private final int frameEnd;

    public int getFrameEnd() {
        return frameEnd;
    }
}
