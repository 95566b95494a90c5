/*
 * Holds a SpaceFragment and a file path, both fixed at construction. Each run tries the deletion
 * again, so a second run simply finds nothing to delete.
 */
package com.zallarix.lingai.module.space.activity;

import java.io.File;

/**
 * Deletes the file at filePath when run; the result of delete is ignored.
 */
class PhotoUploadTask implements Runnable {
	final SpaceFragment fragment;
	final String filePath;
	PhotoUploadTask(SpaceFragment paramSpaceFragment, String paramString){
		fragment = paramSpaceFragment;
		filePath   = paramString;
	}
	@Override
	public void run() { new File(filePath).delete(); }
}
