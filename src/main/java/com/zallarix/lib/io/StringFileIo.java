/*
 * Stores and reads one string per file with DataOutputStream.writeUTF and DataInputStream.readUTF,
 * which use a two-byte length prefix and modified UTF-8. readText returns null when the file does
 * not exist.
 */
package com.zallarix.lib.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StringFileIo {
    public static String readText(File file) throws IOException {
        String text = null;
        if (file.exists()) {
            DataInputStream stream = new DataInputStream(new FileInputStream(file));
            text = stream.readUTF();
            stream.close();
        }
        return text;
    }

    public static void writeText(File file, String text) throws IOException {
        DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
        // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
        stream.writeUTF(text);
        stream.flush();
        stream.close();
    }
}
