package com.google.ads;

/**
 * Stand-in for the ad network's banner position: the ad service is not rebuilt here.
 */
public enum ad {
	TOP, BOTTOM
}
