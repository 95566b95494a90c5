/*
 * Reports whether a message body is exactly one big emoticon code: type 1 written with "/", types
 * 2 and 3 written bare.
 */
package com.zallarix.lingai.view.gif;

/**
 * Tells the big emoticons, which are sent alone as a message, from text.
 */
public class GifEmojiHelper {

	public static boolean isKnownCode(String body) {
		// A null body is never a code.
		if (body == null) {
			return false;
		}
		for (String name : EmoticonHelper.bigNamesType1) {
			// Whole-string equality only, so surrounding text or spaces make the body ordinary
			// text.
			if (body.equals("/" + name)) {
				return true;
			}
		}
		for (String[] names : new String[][] { EmoticonHelper.bigNamesType2, EmoticonHelper.bigNamesType3 }) {
			for (String name : names) {
				if (body.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
