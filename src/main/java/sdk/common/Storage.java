/*
 * Appends stats records to one file in the app's files folder, one record per line in UTF-8. A
 * single shared instance serves all callers, and its methods are synchronized so writes don't
 * interleave.
 */
package sdk.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The stats SDK's local store: one recorded item a line, in the app's files folder.
 */
public class Storage {

	private static Storage instance;
	private final File file;

	private Storage(Context context) {
		file = new File(context.getFilesDir(), "stats_records");
	}

	public static synchronized Storage getInstance(Context context) {
		if (instance == null) {
			instance = new Storage(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public synchronized void add(String record) {
		try (FileOutputStream out = new FileOutputStream(file, true)) {
			// Newlines become spaces so a record never splits across lines; a failed write is
			// logged and that record is lost.
			out.write((record.replace('\n', ' ') + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			Logger.d("cannot store: " + e);
		}
	}

	public synchronized void clear() {
		// Deletes the whole file; the next add starts a new one.
		file.delete();
	}
}
