/*
 * Static helpers for writing a string to a file, checking paths and deleting single files.
 */
package com.zallarix.lib.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * A null or empty value writes nothing, so the file is neither created nor truncated;
	 * otherwise its contents are replaced.
	 */
	public static void writeString(File file, String value, String encoding) throws IOException {
		if (!TextUtils.isEmpty(value)) {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(value.getBytes(encoding));
			fos.flush();
			fos.close();
		}
	}
	
	public static boolean exists(File file) {
		return file != null && file.exists();
	}
	
	/**
	 * 如果给定路径不存在，尝试创建该路径
	 * 
	 * @return true 如果给定路径存在，或者创建给定目录时成功;false 如果创建目录失败
	 */
	public static boolean ensureDir(String dirPath) {
		File file = new File(dirPath);
		// Also true when the path exists as a regular file.
		return file.exists() || file.mkdirs();
	}
	
	/**
	 * 传入一个文件路径，删除对应的文件
	 */
	public static final void deleteFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// Directories are left alone, and a failed delete is not reported.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}
	
	/**
	 * 是否为一个存在的绝对路径，类似于“/mnt/sdcard/a.jpg”。
	 */
	public static boolean isExistingAbsolutePath(String path) {
		boolean result = false;
		if (path != null && path.startsWith(File.separator)) {
			File file = new File(path);
			if (file != null && file.exists()) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 是否为文件路径
	 */
	public static boolean isFilePath(String path) {
		// Checks only the form of the path, not existence; relative paths give false.
		return path != null && (path.startsWith(File.separator) || path.startsWith("file://"));
	}
	
}
