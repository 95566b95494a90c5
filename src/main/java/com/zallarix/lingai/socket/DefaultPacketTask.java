/*
 * Names the charset SocketReceiveTask uses to decode incoming socket text.
 */
package com.zallarix.lingai.socket;

import com.zallarix.lib.net.DecodedBuffer;

public class DefaultPacketTask extends DecodedBuffer {

	public static String getCharsetName() {
		return "utf-8";
	}
}
