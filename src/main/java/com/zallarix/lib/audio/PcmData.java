/*
 * Holds a WAV header, handled by the WavHeader base class, followed by raw PCM bytes, and reads or
 * writes both in that order on a stream. readFrom and writeTo run the base class part first and
 * then the PCM part. The data length the base class reports after reading the header sets the size
 * of the PCM buffer, so readPcm needs the header to be read first.
 */
package com.zallarix.lib.audio;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PcmData extends WavHeader {

	private byte[] pcmBytes;

	public PcmData() {
	}

	/**
	 * Parses only the first bufferReadResult bytes of the buffer. On a read error the stack trace
	 * is printed and the object may be left partly filled.
	 */
	public PcmData(byte[] buffer, int bufferReadResult) {
		InputStream os = new ByteArrayInputStream(buffer, 0, bufferReadResult);
		try {
			readFrom(os);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把PcmFile写入到路径为fileName的文件
	 */
	public static void writeToFile(PcmData data, String fileName) {

		FileOutputStream os;
		try {
			os = new FileOutputStream(fileName);
			data.writeTo(os);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int readPcm(InputStream is) throws IOException {
		pcmBytes = new byte[getDataLength()];
		// A single read may fill fewer bytes than the buffer holds, so the returned count can be
		// smaller than the header's data length.
		return is.read(pcmBytes);
	}

	public int writePcm(OutputStream os) throws IOException {
		int size = 0;
		// With a null stream nothing is written and 0 is returned. Otherwise pcmBytes must already
		// have been filled by readPcm.
		if (os != null) {
			os.write(pcmBytes, 0, pcmBytes.length);
			size += pcmBytes.length;
		}
		return size;
	}

	@Override
	public int readFrom(InputStream is) throws IOException {
		int size = super.readFrom(is);
		size += readPcm(is);
		return size;
	}

	@Override
	public int writeTo(OutputStream os) throws IOException {
		int size = super.writeTo(os);
		size += writePcm(os);
		return size;
	}

	@Override
	public String toString() {
		String s = super.toString();
		if (pcmBytes != null) {
			s += ",pcmByte.length=" + pcmBytes.length;
		}
		return s;
	}

}
