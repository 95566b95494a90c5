/*
 * Decodes the owner's GIF resource on a background thread. Then, on the main thread and unless the
 * owner is cancelled, it adds all frames to the owner and starts the animation.
 */
package com.zallarix.lingai.view.gif;

import android.os.AsyncTask;

class GifLoadTask extends AsyncTask<Integer, Void, GifDecoder> {
	final DrawableLoader owner;

	GifLoadTask(DrawableLoader owner) {
		this.owner = owner;
	}

	@Override
	protected GifDecoder doInBackground(Integer... resources) {
		return decodeResource(resources);
	}

	protected GifDecoder decodeResource(Integer... resources) {
		return owner.decodeResource(resources[0]);
	}

	@Override
	protected void onPostExecute(GifDecoder result) {
		onFramesReady(result);
	}

	protected void onFramesReady(GifDecoder result) {

		if (!owner.cancelled) {
			owner.addFrames(result);
			owner.start();
		}
	}

}
