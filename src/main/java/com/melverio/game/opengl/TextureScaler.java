/*
 * Maps texture frames to a size factor by file name prefix, built once per TextureManager through
 * create and read by TextureFrame size getters through the static instance.
 */
package com.melverio.game.opengl;

import java.util.HashMap;
import java.util.Map;

public class TextureScaler {
	public static TextureScaler instance;
	private static final String[] prefixes = new String[]{};
	private static final float[] scales = new float[]{1.0f};
	
	private Map scaleByFrame = new HashMap();
	private TextureScaler(TextureManager textures){
		// Reads frames until getFrame runs past the array end, which ends the loop through the
		// caught exception.
		for (int i = 0; ; i++) {
			try{
				TextureFrame frame = textures.getFrame(i);
				for (int j = 0; j < prefixes.length; j++) {
					String name = frame.fileName;
					if(name.startsWith(prefixes[j])){
						name = name.substring(prefixes[j].length(), name.lastIndexOf('.'));
						try{
							// A frame gets the scale of the first matching prefix whose remaining
							// name, before the extension, is empty or numeric.
							if(name != null && name.length() > 0){
								Integer.parseInt(name);
							}
							scaleByFrame.put(frame, scales[j]);
						}catch(NumberFormatException e){
							continue;
						}
						break;
					}
				}
			}catch(ArrayIndexOutOfBoundsException e){
				break;
			}
		}
	}
	
	public static TextureScaler create(TextureManager textures){
		instance = new TextureScaler(textures);
		return instance;
	}

	public float getScale(TextureFrame frame) {
		Float scale = (Float) scaleByFrame.get(frame);
		// Frames without an entry use a factor of 1.0, so their size is unchanged.
		return scale != null ? scale.floatValue() : 1.0f;
	}
}
