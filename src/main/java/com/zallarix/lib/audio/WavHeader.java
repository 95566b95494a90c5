/*
 * Holds the fields of a 44-byte PCM WAV header and moves them to and from a stream as
 * little-endian bytes. readFrom fills every field from the first 44 bytes it reads. writeTo lays
 * the same fields out again between the fixed RIFF, WAVE, fmt and data tags, so a header read and
 * written back keeps its values. A new header starts as 16-bit mono at 8000 Hz with both lengths
 * zero, and only readFrom changes them.
 */
package com.zallarix.lib.audio;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The 44-byte header of a PCM WAV file (RIFF, "fmt " and "data" chunks), little-endian.
 */
public class WavHeader {

	private int riffLength;
	private short format = 1;
	private short channels = 1;
	private int sampleRate = 8000;
	/**
	 * byteRate is sampleRate times blockAlign: 8000 x 2 = 16000 bytes a second for the defaults.
	 */
	private int byteRate = 16000;
	private short blockAlign = 2;
	private short bitsPerSample = 16;
	private int dataLength;

	public int getDataLength() {
		return dataLength;
	}

	/** reads the 44 header bytes; returns how many */
	public int readFrom(InputStream is) throws IOException {
		DataInputStream in = new DataInputStream(is);
		byte[] header = new byte[44];
		// readFully waits for all 44 bytes and throws EOFException if the stream ends first.
		in.readFully(header);
		riffLength = intAt(header, 4);
		format = (short) shortAt(header, 20);
		channels = (short) shortAt(header, 22);
		sampleRate = intAt(header, 24);
		byteRate = intAt(header, 28);
		blockAlign = (short) shortAt(header, 32);
		bitsPerSample = (short) shortAt(header, 34);
		dataLength = intAt(header, 40);
		return header.length;
	}

	public int writeTo(OutputStream os) throws IOException {
		byte[] header = new byte[44];
		System.arraycopy("RIFF".getBytes("US-ASCII"), 0, header, 0, 4);
		putInt(header, 4, riffLength);
		System.arraycopy("WAVEfmt ".getBytes("US-ASCII"), 0, header, 8, 8);
		// The fmt chunk of a PCM header is 16 bytes long.
		putInt(header, 16, 16);
		putShort(header, 20, format);
		putShort(header, 22, channels);
		putInt(header, 24, sampleRate);
		putInt(header, 28, byteRate);
		putShort(header, 32, blockAlign);
		putShort(header, 34, bitsPerSample);
		System.arraycopy("data".getBytes("US-ASCII"), 0, header, 36, 4);
		putInt(header, 40, dataLength);
		os.write(header);
		return header.length;
	}

	private static int intAt(byte[] b, int i) {
		// Masking each byte with 0xff stops sign extension; the bytes 78 56 34 12 give 0x12345678.
		return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
	}

	private static int shortAt(byte[] b, int i) {
		return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
	}

	private static void putInt(byte[] b, int i, int v) {
		// The low 16 bits go first, then the high 16, which keeps the little-endian order.
		putShort(b, i, v);
		putShort(b, i + 2, v >> 16);
	}

	private static void putShort(byte[] b, int i, int v) {
		// The (byte) cast keeps only the low 8 bits of v.
		b[i] = (byte) v;
		b[i + 1] = (byte) (v >> 8);
	}

	@Override
	public String toString() {
		return "riffLength=" + riffLength + ",format=" + format + ",channels=" + channels + ",sampleRate=" + sampleRate
				+ ",byteRate=" + byteRate + ",blockAlign=" + blockAlign + ",bitsPerSample=" + bitsPerSample
				+ ",dataLength=" + dataLength;
	}
}
