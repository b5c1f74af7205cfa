/*
 * Settings for the more-games page: which package-name prefixes to list and the base address the
 * list is appended to.
 */
package com.melverio.activity;

public class MoreGamesConfig {
	/**
	 * Installed packages starting with one of these count as the maker's games.
	 */
	public static final String[] packagePrefixes = { "com.melverio", "com.norvero" };

	/**
	 * The more-games page; the ";"-joined package names are appended to it. Set with the system
	 * property "moregames.url".
	 */
	public static String getBaseUrl() {
		// The property is read on every call, so it can change between openings; the tests set and
		// clear it.
		return System.getProperty("moregames.url", "http://localhost:8080/moregames?pids=");
	}
}
