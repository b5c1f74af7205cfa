package net.youmi.android;

/**
 * Stand-in for the ad network's setup: the ad service is not rebuilt here, so init does nothing.
 */
public class AdManager {
	public static void init(String appId, String appSecret, int refreshSeconds, boolean testMode, String appVersion) {
	}
}
