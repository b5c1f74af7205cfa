package com.melverio.game.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Loads one asset font on the first load call and then applies it in bold to text views. Later
 * load calls keep the first font even if the file name differs.
 */
public class TypefaceHolder {

	private Typeface typeface;

	public void load(Context context, String file) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), file);
		}
	}

	public void apply(TextView textView) {
		textView.setTypeface(typeface, Typeface.BOLD);
	}
}
