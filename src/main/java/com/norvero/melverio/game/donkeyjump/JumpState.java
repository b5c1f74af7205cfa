/*
 * Phases of the hero's jump, each with the index of its first frame in the hero's frame list and
 * the time per frame or fly tick.
 */
package com.norvero.melverio.game.donkeyjump;

public enum JumpState {
    Jump(0, 10),
    Fly(3, 20),
    Land(31, 10);

    private JumpState(int frameOffset, int frameSpan) {
        this.frameOffset = frameOffset;
        this.frameSpan = frameSpan;
    }
    
    private final int frameOffset;
    
    public int getFrameOffset() {
        return frameOffset;
    } 

    private final int frameSpan;

    public int getFrameSpan() {
        return frameSpan;
    }
}
