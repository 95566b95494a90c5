package com.zallarix.lib.file;

import android.text.TextUtils;

import com.zallarix.lib.util.Md5Util;

public class HashFileNameGenerator implements FileNameGenerator{

	@Override
	public String generateName(String url) {
		int index = url.lastIndexOf(".");
		// The extension is taken from the last dot after the last slash in the URL, so a dot in
		// the query also counts.
		String ext = index > url.lastIndexOf('/') ? url.substring(index, url.length()) : "";
		// Hashing keeps names fixed-length and filesystem-safe; identical URLs always map to the
		// same name.
		String key = Md5Util.md5(url);
		if(!TextUtils.isEmpty(ext)){
			key = key + ext;
		}
		return key;
	}

}
