/*
 * Deletes the file at the stored path when run; the boolean from File.delete is ignored, so a
 * missing or undeletable file fails silently.
 */
package com.zallarix.lingai.module.space.activity;

import java.io.File;

class SpaceFragment2DeleteFileRunnable implements Runnable {
	final SpaceFragment2 fragment;
	final String filePath;
	SpaceFragment2DeleteFileRunnable(SpaceFragment2 paramSpaceFragment2, String paramString){
		fragment = paramSpaceFragment2;
		filePath         = paramString;
	}
	@Override
	public void run() { new File(filePath).delete(); }
}
