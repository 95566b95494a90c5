/*
 * Resolves named subdirectories under one process-wide root and creates each on first request.
 * setRootDir must be called first: rootDir starts null, and File with a null parent resolves the
 * name against the working directory.
 */
package com.zallarix.lib.file;

import java.io.File;

public class AppDirs {
	/**
	 * Shared by every getter; set only through setRootDir.
	 */
	protected static String rootDir = null;
	
	
	
	/**
	 * The mkdirs result is ignored, so the File is returned even if creation failed.
	 */
	private static File getOrCreateDir(String parent, String subDirPath) {
		File dir = new File(parent, subDirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	
	public static String getRootDir() {
		return rootDir;
	}
	
	/**
	 * Creates the root and any missing parents.
	 */
	public static void setRootDir(String rootDir) {
		AppDirs.rootDir = rootDir;
		File rootDirFile = new File(rootDir);
		if (!rootDirFile.exists()) {
			rootDirFile.mkdirs();
		}
	}
	
	public static File getLogDir() {
		return AppDirs.getDir("log");
	}
	
	public static File getDir(String dirName) {
		return getOrCreateDir(rootDir, dirName);
	}
	
	public static File getCacheDir() {
		return AppDirs.getDir("cache");
	}
	
	public static File getImageDir() {
		return AppDirs.getDir("image");
	}
	
	public static File getDownloadDir() {
		return AppDirs.getDir("download");
	}
	
	public static File getMediaDir() {
		return AppDirs.getDir("media");
	}
	
	public static File getTempDir() {
		return AppDirs.getDir("temp");
	}
	
	public static File getLocalPicCacheDir() {
		// One mkdirs call creates the intermediate cache directory too, if it is missing.
		return AppDirs.getDir("cache" + File.separator + "local_pic_cache");
	}
	
	public static File getPicCacheDir() {
		return AppDirs.getDir("cache" + File.separator + "pic_cache");
	}
	
	public static File getSavedImageDir() {
		return AppDirs.getDir("image" + File.separator + "saved_image");
	}
	
	public static File getCrashLogDir() {
		return AppDirs.getDir("log" + File.separator + "crash");
	}
	
	public static File getErrorLogDir() {
		return AppDirs.getDir("log" + File.separator + "error");
	}
	
	
}
