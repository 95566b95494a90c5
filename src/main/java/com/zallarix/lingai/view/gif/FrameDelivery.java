/*
 * Hands a decoded frame's scaled image to its decoder's listener when posted to the main thread.
 */
package com.zallarix.lingai.view.gif;

class FrameDelivery implements Runnable {
	final GifDecoder.Frame frame;
	final GifDecoder decoder;

	FrameDelivery(GifDecoder.Frame frame, GifDecoder animator) {
		this.frame = frame;
		this.decoder = animator;
	}

	@Override
	public void run() {
		decoder.listener.onFrameDecoded(frame.image);
	}

}
