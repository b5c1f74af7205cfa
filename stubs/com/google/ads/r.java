package com.google.ads;

/**
 * Stand-in for the ad network's ad type: the ad service is not rebuilt here.
 */
public enum r {
	TEXT_IMAGE
}
