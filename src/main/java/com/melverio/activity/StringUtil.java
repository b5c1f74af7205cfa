/*
 * Joins strings with a separator, as used for the package names in the more-games address.
 */
package com.melverio.activity;

import java.util.List;

public class StringUtil {
	/**
	 * Joins the items with the separator between them; an empty list gives "".
	 */
	public static String join(String separator, List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			// The separator goes before every item but the first: a, b, c joined with ; gives
			// a;b;c.
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
