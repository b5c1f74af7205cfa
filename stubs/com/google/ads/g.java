package com.google.ads;

/**
 * Stand-in for the ad network's request builder: the ad service is not rebuilt here, so each
 * setting is accepted and dropped.
 */
public class g {
	public g(String publisherId) {
	}

	/** Company name. */
	public g c(String company) {
		return this;
	}

	/** App name. */
	public g a(String appName) {
		return this;
	}

	public g a(r adType) {
		return this;
	}

	/** Channel id. */
	public g b(String channel) {
		return this;
	}

	public g a(ad position) {
		return this;
	}

	/** Keywords. */
	public g d(String keywords) {
		return this;
	}

	/** Test mode. */
	public g a(boolean test) {
		return this;
	}
}
