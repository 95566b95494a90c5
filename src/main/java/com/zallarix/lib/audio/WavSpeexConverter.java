/*
 * Converts between raw 16-bit mono 8000 Hz PCM, WAV and Speex files using one shared static Speex
 * codec object, and each codec helper calls speex.init before use. rawToSpeex copies the raw file
 * into temp.wav behind a 44-byte header and then encodes that whole WAV buffer into the Speex
 * file. speexToRaw decodes a Speex file into a PcmData, which parses a WAV header and samples, and
 * writes it out.
 */
package com.zallarix.lib.audio;

import com.zallarix.codec.Speex;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.log.LogHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavSpeexConverter {

	public static Speex speex = new Speex();
	private static int sampleRate = 8000;

	/**
	 * The number of bytes in 40 ms of 16-bit mono audio: 40 * 8000 / 1000 = 320 samples, and * 16
	 * / 8 = 640 bytes. It serves only as the chunk size for copying in rawToWav.
	 */
	private static int frameSize = 40 * sampleRate / 1000 * 16 / 8;

	/**
	 * 得到编码后的Speex音频长度
	 */
	private static int getEncodedLength(int inLenByte) {
		speex.init();
		// Input is a whole WAV file, so the 44 header bytes are removed before the length is
		// computed. It passes the same 5 that encodeFrame uses.
		int len = inLenByte - 44;
		return speex.speexEncodeLength(len, 5);
	}

	/**
	 * 获取解码后的pcm音频数据长度
	 */
	private static int getDecodedLength(byte[] encodedData, int inLenByte) {
		speex.init();
		return speex.speexDecodeLength(encodedData, inLenByte);
	}

	/**
	 * 编码
	 */
	private static int encodeFrame(byte[] inData, int inLenByte,
			byte[] encodedData, int encodedDataLen) {
		speex.init();
		// The 44 matches the header size rawToWav writes, and sampleRate, 16 and 1 match the rate,
		// bits per sample and channel count written in that header.
		return speex.speexEncode(inData, inLenByte, encodedData,
				encodedDataLen,
				44, 5, sampleRate, 16, 1);
	}

	private static PcmData readSpeexFile(String speexFileName) {
		PcmData pcm = null;
		if (speexFileName != null) {
			try {
				FileInputStream in = new FileInputStream(speexFileName);
				// The whole file is read with a single read call into a buffer of its exact size.
				int speexLen = (int) in.getChannel().size();
				byte[] encodedArray = new byte[speexLen];
				in.read(encodedArray);
				in.close();
				int decodedBufLength = getDecodedLength(encodedArray, speexLen);
				byte[] decodedArray = new byte[decodedBufLength];
				int decodedByte = decodeFrame(encodedArray, speexLen,
						decodedArray, decodedBufLength);
				// Only decodedByte bytes are parsed, and PcmData reads a WAV header from their
				// start before the samples.
				pcm = new PcmData(decodedArray, decodedByte);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pcm;
	}

	private static void writeWavHeader(FileOutputStream fos, long totalAudioLen,
			long totalDataLen, long sampleRate, int channels, long byteRate)
			throws IOException {
		// A 44-byte RIFF/WAVE header whose multi-byte fields are little-endian; for example, 8000
		// Hz is written as 0x40, 0x1F, 0, 0. The fmt chunk is fixed at PCM format 1, block align 2
		// and 16 bits per sample, which only fits mono 16-bit audio.
		byte[] b = new byte[44];
		b[0] = 'R';
		b[1] = 'I';
		b[2] = 'F';
		b[3] = 'F';
		// The RIFF size is the file length minus 8, which is the audio bytes plus 36.
		b[4] = (byte) (totalDataLen & 0xff);
		b[5] = (byte) ((totalDataLen >> 8) & 0xff);
		b[6] = (byte) ((totalDataLen >> 16) & 0xff);
		b[7] = (byte) ((totalDataLen >> 24) & 0xff);
		b[8] = 'W';
		b[9] = 'A';
		b[10] = 'V';
		b[11] = 'E';
		b[12] = 'f';
		b[13] = 'm';
		b[14] = 't';
		b[15] = ' ';
		b[16] = 16;
		b[17] = 0;
		b[18] = 0;
		b[19] = 0;
		b[20] = 1;
		b[21] = 0;
		b[22] = (byte) channels;
		b[23] = 0;
		b[24] = (byte) (sampleRate & 0xff);
		b[25] = (byte) ((sampleRate >> 8) & 0xff);
		b[26] = (byte) ((sampleRate >> 16) & 0xff);
		b[27] = (byte) ((sampleRate >> 24) & 0xff);
		b[28] = (byte) (byteRate & 0xff);
		b[29] = (byte) ((byteRate >> 8) & 0xff);
		b[30] = (byte) ((byteRate >> 16) & 0xff);
		b[31] = (byte) ((byteRate >> 24) & 0xff);
		b[32] = (byte) (2);
		b[33] = 0;
		b[34] = 16;
		b[35] = 0;
		b[36] = 'd';
		b[37] = 'a';
		b[38] = 't';
		b[39] = 'a';
		b[40] = (byte) (totalAudioLen & 0xff);
		b[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		b[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		b[43] = (byte) ((totalAudioLen >> 24) & 0xff);
		fos.write(b, 0, 44);
	}

	public static void wavToSpeex(String wavfilename, String speexfilename) {
		LogHelper.info("completeRecordVoice",Thread.currentThread().getId() + "   wavfile2Speexfile");

		if (wavfilename != null) {
			int len = 0;
			try {
				FileInputStream in = new FileInputStream(wavfilename);
				// This length includes the WAV header, which getEncodedLength subtracts.
				len = (int) in.getChannel().size();
				byte[] pcmByte = new byte[len];
				DataInputStream dis = new DataInputStream(in);
				dis.read(pcmByte);
				dis.close();
				int encondedBufLength = getEncodedLength((int) len);
				// If the codec reports no positive length, no Speex file is written at all.
				if (encondedBufLength > 0) {
					byte[] encodedArray = new byte[encondedBufLength];
					int encodedByteLens = encodeFrame(pcmByte, len, encodedArray, encondedBufLength);
					FileOutputStream out = new FileOutputStream(speexfilename);
					out.write(encodedArray, 0, encodedByteLens);
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static int decodeFrame(byte[] encodedData, int encodedDataLen,
			byte[] decodedData, int decodedDataLen) {
		speex.init();
		return speex.speexDecode(encodedData, encodedDataLen, decodedData,
				decodedDataLen);
	}

	public static void speexToRaw(String speexfilename, String pcmfilename) {
		PcmData pcm = readSpeexFile(speexfilename);
		PcmData.writeToFile(pcm, pcmfilename);
	}

	public static void rawToWav(String inRawFileName, String outWavFileName) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		long totalAudioLen = 0;
		long totalDataLen = totalAudioLen + 36L;
		// 16 bits * 8000 samples / 8 = 16000 bytes per second for mono audio.
		long byteRate = 16 * sampleRate * 1 / 8;
		byte[] data = new byte[frameSize];
		try {
			fis = new FileInputStream(inRawFileName);
			fos = new FileOutputStream(outWavFileName);
			// Header sizes come from the raw file's length at this point, so 16000 raw bytes give
			// a data size of 16000 and a RIFF size of 16036.
			totalAudioLen = fis.getChannel().size();
			totalDataLen = totalAudioLen + 36L;
			writeWavHeader(fos, totalAudioLen, totalDataLen, sampleRate, 1,
					byteRate);
			while (true) {
				// Copies the raw samples in 640-byte chunks until end of file. A final short chunk
				// is written with its actual size.
				int size = fis.read(data);
				if (size == -1) {
					break;
				}
				fos.write(data, 0, size);
			}
			fis.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void rawToSpeex(String rawfilename, String speexfilename) {
		// The intermediate WAV always goes to temp.wav in the media directory, so two conversions
		// running at once would share that file.
		String tempWavfile = AppDirs.getMediaDir().getAbsolutePath() + File.separator + "temp.wav";
		rawToWav(rawfilename, tempWavfile);
		wavToSpeex(tempWavfile, speexfilename);
	}

}
