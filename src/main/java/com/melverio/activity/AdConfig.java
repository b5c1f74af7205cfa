/*
 * Static hand-off of the ad loader from MoreGames.open to MoreActivity.
 */
package com.melverio.activity;

import com.melverio.AdLoader;

/**
 * The ad loader MoreActivity uses for its banner; null shows no banner.
 */
public class AdConfig {
	public static AdLoader adLoader;
}
