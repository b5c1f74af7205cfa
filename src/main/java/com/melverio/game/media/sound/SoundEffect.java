/*
 * Lists every sound effect with its raw resource and the runtime id it gets after loading into a
 * SoundPool. Enum constants are single shared instances, so the id set by the loader is seen by
 * every caller.
 */
package com.melverio.game.media.sound;

import com.norvero.melverio.game.donkeyjump.R;

public enum SoundEffect {
	Balloon(R.raw.ogg_balloon),
	Gliding(R.raw.ogg_gliding),
	Mj(R.raw.ogg_mj),
	Super(R.raw.ogg_super),
	Ufo(R.raw.ogg_ufo),
	
	Spring(R.raw.ogg_spring),

	BalloonPick(R.raw.ogg_balloon_pick),
	GlidingPick(R.raw.ogg_gliding_pick),
	MjPick(R.raw.ogg_mj_pick),
	SuperPick(R.raw.ogg_super_pick),
	UfoPick(R.raw.ogg_ufo_pick),
	Die(R.raw.ogg_die),
	Jump(R.raw.ogg_jump),
	
	BtnClick(R.raw.ogg_btn_click),
	StepBroken(R.raw.ogg_step_broken),
	Firework(R.raw.ogg_firecrackers), 
	
	ReadyGo(R.raw.ogg_go), 
	Ready(R.raw.ogg_321),;

	private int resId;
	/**
	 * Stays 0 until SoundEngine loads the effect; it is shared process-wide through the enum
	 * constant.
	 */
	private int soundId;

	SoundEffect(int aResId) {
		resId = aResId;
	}

	public int getResId() {
		return resId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	public int getSoundId() {
		return soundId;
	}
};
