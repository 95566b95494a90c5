/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone through one shared AudioRecord, writing
 * the samples to temp.raw in the media directory on a worker thread. startTask cancels any running
 * task, requests transient audio focus, starts the recorder and launches a RecordTask on a new
 * thread. stopRecord and cancelRecord change that task's volatile state, which ends its read loop.
 * The task then posts its outcome through CallbackHandler. The file-ready and complete paths first
 * convert temp.raw into a Speex file and then deliver the callback on the handler's thread. The
 * singleton and its AudioRecord stay alive until release.
 */
package com.zallarix.lib.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.listener.ProgressListener;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.playback.MediaPlayerManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {

	/**
	 * Carries a numeric code. startTask uses 288 when the recorder is uninitialized or fails to
	 * start and 290 when it is already recording. The task uses 289 when writing temp.raw fails.
	 */
	public static class RecordException extends Exception {
		public int errorCode;

		public RecordException(int errorCode) {
			this.errorCode = errorCode;
		}
	}

	// 采样率
	private static int sampleRate = 8000;
	// 设定是单通道
	private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	// 音频格式
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Overwritten with AudioRecord's minimum buffer size each time a recorder is created.
	 * RecordTask reads in chunks of this many bytes.
	 */
	private static int bufferSize = 1024;

	/**
	 * Created lazily by getInstance. release sets it back to null, so the next getInstance builds
	 * a new recorder.
	 */
	private static VoiceRecorder instance = null;

	// 语音目录
	private File cacheDir = AppDirs.getMediaDir();

	// 真正的实例
	private AudioRecord audioRecord = null;

	/**
	 * Created in the constructor with the default Handler constructor, so callbacks are delivered
	 * on the looper of the thread that first called getInstance.
	 */
	private CallbackHandler handler = null;

	/**
	 * The task currently recording, or null. stopRecord and cancelRecord act on it and then clear
	 * it.
	 */
	private RecordTask currentTask = null;

	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

	private AudioManager audioManager = (AudioManager) BaseApplication
			.getInstance().getSystemService(Context.AUDIO_SERVICE);

	// Volume变化监听器

	public interface VolumeListener {

		public void onVolumeChanged(int volume);
	}


	// 录音回调接口
	public interface RecordCallback {

		public void onFileReady(File record, long duration);

		public void onCancel();

		/**
		 * 录音完成时的回调
		 *
		 * @param duration 录音长度
		 *
		 * @param tooShort 录音是否过短
		 */
		public void onComplete(long duration, boolean tooShort, File wav);

		public void onError(Exception exception);
	}

	// 把回调派发到创建该Handler的线程中执行
	class CallbackHandler extends Handler {

		/**
		 * Packs the listener, total and progress into an Object array. handleMessage unpacks it by
		 * the same indexes, so the two places must change together.
		 */
		public void postProgress(ProgressListener progressListener, long total, long progress) {
			Message msg = this.obtainMessage();
			msg.what = MSG_NOTIFY_PROGRESS;
			Object arg[] = new Object[3];
			arg[0] = progressListener;
			arg[1] = total;
			arg[2] = progress;
			msg.obj = arg;
			msg.sendToTarget();
		}

		public void postCancel(RecordCallback cb) {
			Message msg = this.obtainMessage();
			msg.what = MSG_NOTIFY_CANCEL;
			msg.obj = cb;
			msg.sendToTarget();
		}

		public void postComplete(RecordCallback cb, long duration,
				boolean tooShort, File wav) {
			Message msg = this.obtainMessage();
			msg.what = MSG_NOTIFY_COMPLETE;

			Object arg[] = new Object[4];
			arg[0] = cb;
			arg[1] = duration;
			arg[2] = tooShort;
			arg[3] = wav;
			msg.obj = arg;

			// The Speex conversion runs here on the calling thread, which is the RecordTask
			// worker, before the message is sent. It always reads cacheDir/temp.raw, not the file
			// passed in, and writes its result to wav.
			if (wav != null) {
				WavSpeexConverter.rawToSpeex(cacheDir
						+ "/temp.raw", wav.getAbsolutePath());
				LogHelper.info("completeRecordVoice", "" + wav.getAbsolutePath() + "********");
				LogHelper.info("completeRecordVoice", Long.valueOf(Thread.currentThread().getId()));
			}
			msg.sendToTarget();
		}

		public void postFileReady(RecordCallback cb, File record, Long duration) {
			Message msg = this.obtainMessage();
			msg.what = MSG_NOTIFY_FILEREADY;

			Object arg[] = new Object[3];
			arg[0] = cb;
			arg[1] = record;
			arg[2] = duration;
			msg.obj = arg;

				// 增加转化为speex的过程
			WavSpeexConverter.rawToSpeex(cacheDir
						+ "/temp.raw", record.getAbsolutePath());

				LogHelper
						.info("completeRecordVoice", "" + record.getAbsolutePath() + "********");

				LogHelper.info("completeRecordVoice", Long.valueOf(Thread.currentThread().getId()));
			msg.sendToTarget();
		}

		public void postError(RecordCallback cb, Exception e) {
			Message msg = this.obtainMessage();
			msg.what = MSG_NOTIFY_ERROR;
			Object arg[] = new Object[2];
			arg[0] = cb;
			arg[1] = e;
			msg.obj = arg;
			msg.sendToTarget();
		}

		public void postVolume(VolumeListener volumeListener, int volume) {
			Message msg = this.obtainMessage();
			msg.what = MSG_NOTIFY_VOLUME;
			Object arg[] = new Object[2];
			arg[0] = volumeListener;
			arg[1] = volume;
			msg.obj = arg;
			msg.sendToTarget();
		}

		/**
		 * Runs on the handler's looper thread. Each case casts msg.obj back using the layout its
		 * post method built, and calls the callback without a null check.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NOTIFY_CANCEL:
				RecordCallback cb = (RecordCallback) msg.obj;
				cb.onCancel();
				break;
			case MSG_NOTIFY_COMPLETE:
				Object arg[] = (Object[]) msg.obj;
				RecordCallback completeCb = (RecordCallback) arg[0];
				Long duration = (Long) arg[1];
				Boolean tooShort = (Boolean) arg[2];
				File wav = (File) arg[3];
				completeCb.onComplete(duration, tooShort, wav);
				break;
			case MSG_NOTIFY_FILEREADY:
				Object arg1[] = (Object[]) msg.obj;
				RecordCallback cb1 = (RecordCallback) arg1[0];
				File record = (File) arg1[1];
				Long duration1 = (Long) arg1[2];
				cb1.onFileReady(record, duration1);
				break;

			case MSG_NOTIFY_ERROR:
				Object arg2[] = (Object[]) msg.obj;
				RecordCallback cb2 = (RecordCallback) arg2[0];
				Exception e = (Exception) arg2[1];
				cb2.onError(e);
				break;
			case MSG_NOTIFY_VOLUME:
				Object arg3[] = (Object[]) msg.obj;
				VolumeListener volumeListener = (VolumeListener) arg3[0];
				int volume = (Integer) arg3[1];
				LogHelper.info("volume", "" + "MSG_NOTIFY_VOLUME--" + volume);
				volumeListener.onVolumeChanged(volume);
				break;
			case MSG_NOTIFY_PROGRESS:
				Object arg4[] = (Object[]) msg.obj;
				ProgressListener cb4 = (ProgressListener) arg4[0];
				// The message stores total at index 1 and progress at index 2.
				Long progress4 = (Long) arg4[2];
				Long total4 = (Long) arg4[1];
				cb4.onProgress(total4, progress4);
				break;
			}
		}

	}

	/**
	 * Message codes read by handleMessage. They only need to be distinct from one another.
	 */
	private static final int MSG_NOTIFY_CANCEL = 2;

	private static final int MSG_NOTIFY_COMPLETE = 4;
	private static final int MSG_NOTIFY_ERROR = 3;
	private static final int MSG_NOTIFY_FILEREADY = 1;
	private static final int MSG_NOTIFY_PROGRESS = 6;
	private static final int MSG_NOTIFY_VOLUME = 5;

	/**
	 * 获取振幅
	 */
	private int computeMaxAmplitude(int readSize, byte[] buffer) {
		// Each 16-bit sample takes two bytes, so a readSize of 320 gives 160 samples. An odd
		// trailing byte is ignored.
		int len = readSize / 2;
		int maxAudioData = 0;
		short[] shortValue = toShortArray(buffer, len);
		if (readSize > 0) {
			for (int i = 0; i < len; i++) {
				// Math.abs promotes the short to int, so -32768 becomes 32768, and the result
				// ranges from 0 to 32768.
				if (Math.abs(shortValue[i]) > maxAudioData) {
					maxAudioData = Math.abs(shortValue[i]);
				}
			}
		}

		return maxAudioData;
	}

	public static VoiceRecorder getInstance() {
		if (instance == null) {
			instance = new VoiceRecorder();
		}
		return instance;
	}

	// 小端字节转换为16位采样
	private short[] toShortArray(byte[] data, int n) {
		short shortData[] = new short[n];

		for (int i = 0; i < shortData.length; i++) {
			// Low byte first: bytes 0x34, 0x12 give 0x1234. Masking with 0xff stops sign
			// extension, and the short cast takes the sign from the high byte, so 0x00, 0x80 gives
			// -32768.
			shortData[i] = (short) ((data[2 * i] & 0xff) | ((data[2 * i + 1] & 0xff) << 8));
		}

		return shortData;
	}

	private void requestFocus() {
		// Requests transient focus on the music stream. The result code is only logged, and
		// recording goes ahead whatever the result.
		int ret = audioManager.requestAudioFocus(focusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		LogHelper.info("jt", "pause result: " + ret);
	}

	private void abandonFocus() {
		int ret = audioManager.abandonAudioFocus(focusListener);
		LogHelper.info("jt", "resume result: " + ret);
	}

	private static AudioRecord createAudioRecord() {
		// Also overwrites the static bufferSize, which every later RecordTask uses as its read
		// chunk size.
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
				audioFormat);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				sampleRate, channelConfig, audioFormat, bufferSize);
		return audioRecord;
	}

	private VoiceRecorder() {
		audioRecord = createAudioRecord();
		handler = new CallbackHandler();
	}

	/**
	 * The task's clock starts when the RecordTask is constructed, slightly before the recorder
	 * starts. minDurationMs and maxDurationMs are checked against that clock.
	 */
	public void startRecord(long minDurationMs, long maxDurationMs,
			RecordCallback callback, VolumeListener volumeListener,
			ProgressListener progressListener) {
		RecordTask task = new RecordTask(audioRecord, minDurationMs, maxDurationMs,
				callback, volumeListener, progressListener);
		startTask(task);
	}

	public void startTask(RecordTask task) {
		getInstance();
		// Cancelling first stops the shared AudioRecord and makes any earlier task post onCancel
		// from its own thread.
		cancelRecord();
		requestFocus();

		// A null recorder, as after release, produces no callback at all. An uninitialized
		// recorder reports error 288.
		if (audioRecord == null
				|| audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			if (audioRecord != null
					&& audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
				task.callback.onError(new RecordException(288));
			}
		} else if (task != null && task.callback != null
				&& audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			task.callback.onError(new RecordException(290));
		} else {

			MediaPlayerManager.getInstance().release();
			audioRecord.startRecording();

			// startRecording can leave the recording state unchanged, so it is checked again. In
			// that case the task is never run and currentTask keeps its cleared value.
			if (task != null && task.callback != null
					&& audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				task.callback.onError(new RecordException(288));
			} else {
				// Each task runs on a new thread. currentTask lets stopRecord and cancelRecord
				// reach that task.
				this.currentTask = task;
				Thread thread = new Thread(task);
				thread.start();
				LogHelper
						.info("AudioRecord", Long.valueOf(thread.getId()));
			}
		}
	}

	/**
	 * Sets the task's result state and stops the recorder. The worker thread then leaves its loop
	 * and posts the outcome, so callbacks arrive after this call returns.
	 */
	public void stopRecord() {
		abandonFocus();
		if (currentTask != null) {
			this.currentTask.stopWithResult();
		}
		currentTask = null;
	}

	public void cancelRecord() {
		abandonFocus();
		if (currentTask != null) {
			this.currentTask.cancel();
		}
		currentTask = null;
	}

	/**
	 * After release this object has no recorder, and getInstance will build a new one. The
	 * AudioRecord is released only when its state is not uninitialized.
	 */
	public void release() {
		cancelRecord();

		if (audioRecord != null
				&& audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
			audioRecord.release();
			audioRecord = null;
		}
		instance = null;
	}

	/**
	 * RecordTask录取声音的操作process
	 */
	public class RecordTask implements Runnable {
		private AudioRecord audioRecord;
		private long minDurationMs, maxDurationMs;
		private long elapsedTime;
		private long startTime;
		private RecordCallback callback;
		private VolumeListener volumeListener;
		private ProgressListener progressListener;

		/**
		 * The constructor sets the state straight to recording. run chooses which callback to post
		 * from the state value the loop ends with.
		 */
		private final byte stateIdle = 0;
		private final byte stateRecording = 1;
		private final byte stateFinished = 2;
		private final byte stateCancelled = 3;
		private final byte stateTooShort = 4;
		private final byte stateTooLong = 5;
		/**
		 * Declared volatile because stopWithResult and cancel write it from the caller's thread
		 * while run polls it in its loop.
		 */
		private volatile byte state = stateIdle;

		public RecordTask(AudioRecord audioRecord, long minDurationMs,
				long maxDurationMs, RecordCallback callback,
				VolumeListener volumeListener,
				ProgressListener progressListener) {
			this.audioRecord = audioRecord;
			this.minDurationMs = minDurationMs;
			this.maxDurationMs = maxDurationMs;
			this.callback = callback;
			this.volumeListener = volumeListener;
			this.progressListener = progressListener;
			this.startTime = System.currentTimeMillis();
			this.state = stateRecording;
		}

		public void stopWithResult() {
			// elapsedTime is written before the volatile state, so run sees the new elapsedTime
			// once it sees the new state. With min 1000 and max 60000, stopping at 700 ms gives
			// tooShort and stopping at 30000 ms gives finished.
			elapsedTime = System.currentTimeMillis() - startTime;
			if (elapsedTime < minDurationMs) {
				state = stateTooShort;
			} else if (elapsedTime > maxDurationMs) {
				state = stateTooLong;
			} else {
				state = stateFinished;
			}
			if (audioRecord != null
					&& audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
				audioRecord.stop();
			}
		}

		public void cancel() {
			// Cancellation wins over any duration check. run then posts only onCancel and no file
			// is converted.
			state = stateCancelled;
			if (audioRecord != null
					&& audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
				audioRecord.stop();
			}
		}

		@Override
		public void run() {
			// Starting lastCallback at startTime means the first volume and progress post comes
			// once 500 ms of recording have passed.
			long lastCallback = startTime;

			// Every task reuses this same file, which is the one CallbackHandler converts to
			// Speex.
			File record = new File(cacheDir, "temp.raw");

			if (record.exists()) {
				record.delete();
			}

			// write to file
			FileOutputStream stream = null;
			try {
				stream = new FileOutputStream(record);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			boolean hasVolumeListener = volumeListener != null;
			boolean hasProgressListener = progressListener != null;
			// If the file cannot be opened, the task ends without posting any callback.
			if (stream != null) {
				byte[] audioData = new byte[bufferSize];
				while (state == stateRecording) {
					int readSize = audioRecord.read(audioData, 0,
							bufferSize);
					// Any other negative code ends the recording and reports an IOException
					// through onError. The state stays recording, so no other callback follows.
					if (readSize < 0 && readSize != AudioRecord.ERROR_INVALID_OPERATION
							&& readSize != AudioRecord.ERROR_BAD_VALUE
							&& readSize != AudioManager.ERROR) {
						if (callback != null) {
							handler.postError(callback,
									new IOException("AudioRecord read returned " + readSize));
						}
						break;
					}
					// These three error codes are skipped and the loop keeps reading until state
					// changes; any other negative code ends the recording above.
					if (readSize != AudioRecord.ERROR_INVALID_OPERATION
							&& readSize != AudioRecord.ERROR_BAD_VALUE
							&& readSize != AudioManager.ERROR) {
						try {
							stream.write(audioData, 0, readSize);
							// The max-duration check and the 500 ms posts happen only when both
							// listeners are set. If either is missing, recording runs until
							// stopRecord or cancelRecord whatever maxDurationMs is.
							if (hasVolumeListener && hasProgressListener) {
								long currentTime = System
										.currentTimeMillis();
								long deltaTime = currentTime
										- lastCallback;

								if (currentTime - startTime > maxDurationMs) {
									// Called on this worker thread, it recomputes elapsedTime,
									// which is now past the maximum, so the state becomes tooLong.
									// The loop exits at the next state check.
									stopWithResult();
								}
								if (deltaTime >= 500) {
									int volume = computeMaxAmplitude(
											readSize, audioData);
									handler.postVolume(volumeListener,
											volume);

									LogHelper
										.info("volume", ""
																+ "volume ="
																+ +volume);

									// Progress is reported as elapsed milliseconds out of
									// maxDurationMs.
									handler.postProgress(progressListener,
											maxDurationMs, currentTime
													- startTime);
									lastCallback = currentTime;
								}
							}

						} catch (IOException e) {
							e.printStackTrace();
							if (callback != null) {

								// A failed write reports code 289. The state stays recording, so
								// only onError is delivered.
								handler.postError(callback,
										new RecordException(289));
							}
							break;
						}
					}
				}
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The output is named after the start time in milliseconds, so a startTime of
				// 12345 gives 12345.spx in the media directory.
				File wav = new File(cacheDir, "" + startTime
						+ ".spx");
				// finished delivers onFileReady, and tooLong delivers onComplete with tooShort
				// false and this file. Both paths encode temp.raw into it before posting.
				if (state == stateFinished) {
					if (callback != null) {
						handler.postFileReady(callback, wav, elapsedTime);
					}
				} else if (state == stateTooShort) {
					if (callback != null) {
						// Too-short recordings report tooShort=true and no file, and no Speex
						// conversion is done.
						handler.postComplete(callback, elapsedTime, true, null);
					}
				} else if (state == stateTooLong) {
					if (callback != null) {
						handler.postComplete(callback, elapsedTime, false, wav);
					}
				} else if (state == stateCancelled) {
					if (callback != null) {
						handler.postCancel(callback);
					}
				}
			}
		}

	}
}
