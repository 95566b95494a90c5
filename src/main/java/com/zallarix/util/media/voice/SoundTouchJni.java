/*
 * Loads the native soundtouch library when the class initializes, and hands SoxArgs, converted to
 * a string array, to its native entry point.
 */
package com.zallarix.util.media.voice;

import com.zallarix.lib.audio.SoxArgs;

public class SoundTouchJni {

	static {
		System.loadLibrary("soundtouch");
	}
	
	public static int createSoundTouch(SoxArgs args) {
		String[] sox = args.toArgs();
		int result = makeSoundTouch(sox);
		return result;
	}

	private static native int makeSoundTouch(String[] args);

}
