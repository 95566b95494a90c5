/*
 * Collects recording settings in fields, then drives a native FFmpeg-based muxer through JNI. The
 * size, rate, bitrate, format and output-name setters only update fields, but the option and
 * metadata setters push their maps to native code at once. start() hands the fields to native code
 * in a fixed order: format, then video, then audio, then codec setup. recordAudio and recordVideo
 * then feed data, and stop() and release() call into native code to finish. start, stop and
 * release all lock the class object, so they are serialized across every instance.
 */
package com.zallarix.ffmpeg;

import android.util.Pair;

import java.util.Iterator;
import java.util.Map;

public class FFmpegRecorder {
    private static final String TAG = "FFmpegRecorder";

    public static final int AV_PIX_FMT_NONE = -1;
    public static final int AV_PIX_FMT_YUV420P = 0;
    /**
     * Pixel format codes passed to native code; recordVideo handles only YUV420P and NV21.
     */
    public static final int AV_PIX_FMT_NV21 = 26;

    public static final int AV_CODEC_ID_NONE = 0;

    public static final int AV_SAMPLE_FMT_NONE = -1;
    public static final int AV_SAMPLE_FMT_S16 = 1;

    private String mOutputFileName;
    private String mFormatName = "mp4";

    private int mWidth = 480;
    private int mHeight = 480;
    private int mFrameRate = 30;
    private int mVideoBitrate = 1000000;
    /**
     * Stays NONE unless setVideoPixelFormat is called, and is passed unchanged to
     * native_initVideoContext.
     */
    private int mPixelFormat = AV_PIX_FMT_NONE;
    private int mVideoCodecId = AV_CODEC_ID_NONE;
    /**
     * A double, unlike mAudioQuality, which is widened to double when passed to
     * native_initAudioContext.
     */
    private double mVideoQuality = 3;

    private int mAudioCodecId = AV_CODEC_ID_NONE;
    private int mAudioChannelNum = 1; // default, MONO
    private int mAudioBitrate = 96000;
    private int mAudioSampleFormat = AV_SAMPLE_FMT_NONE;
    private int mAudioSampleRate = 44100;
    private int mAudioQuality = 3;

    /**
     * Each option or metadata map holds only the last value given to its setter, and it must map
     * String keys to String values.
     */
    private Map mVideoOptions;

    private Map mAudioOptions;

    private Map mOptions;
    private Map mVideoMetaData;

    private Map mAudioMetaData;
    private Map mMetaData;

    public FFmpegRecorder() {
    }

    public void setOutputFileName(String filename) {
        mOutputFileName = filename;
    }

    public String getOutputFileName() {
        return mOutputFileName;
    }

    public void setFormatName(String name) {
        mFormatName = name;
    }


    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }

    public void setVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setVideoWidth(int width) {
        mWidth = width;
    }


    public void setVideoHeight(int height) {
        mHeight = height;
    }


    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    public void setVideoPixelFormat(int pixelFormat) {
        mPixelFormat = pixelFormat;
    }


    public void setVideoCodecId(int code_id) {
        mVideoCodecId = code_id;
    }

    public void setAudioChannelNum(int channel_num) {
        mAudioChannelNum = channel_num;
    }

    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    public void setAudioSampleRate(int sampleRate) {
        mAudioSampleRate = sampleRate;
    }

    /**
     * Flattens a map into two parallel arrays in the map's iteration order, so keys[i] pairs with
     * values[i]. For {a=1, b=2} iterated in that order, it returns [a, b] and [1, 2]. A null map
     * throws NullPointerException, and a non-String key or value throws ClassCastException.
     */
    private Pair map2StringArray(Map map) {
        String keys[] = new String[map.size()];
        String values[] = new String[map.size()];

        int index = 0;
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            keys[index] = (String) entry.getKey();
            values[index] = (String) entry.getValue();
            index++;
        }

        return new Pair(keys, values);
    }

    /**
     * Stores the map and sends it to native code right away, not at start().
     */
    public void setVideoOptions(Map videoOptions) {
        mVideoOptions = videoOptions;

        Pair pair = map2StringArray(mVideoOptions);
        native_setVideoOptions((String[]) pair.first, (String[]) pair.second);
    }


    public void setAudioOptions(Map audioOptions) {
        mAudioOptions = audioOptions;

        Pair pair = map2StringArray(mAudioOptions);
        native_setAudioOptions((String[]) pair.first, (String[]) pair.second);
    }


    public void setOptions(Map options) {
        mOptions = options;

        Pair pair = map2StringArray(mOptions);
        native_setOptions((String[]) pair.first, (String[]) pair.second);
    }

    public void setAudioMetaData(Map metadata) {
        mAudioMetaData = metadata;

        Pair pair = map2StringArray(mAudioMetaData);
        native_setAudioMetaData((String[]) pair.first, (String[]) pair.second);
    }


    public void setVideoMetaData(Map metadata) {
        mVideoMetaData = metadata;

        Pair pair = map2StringArray(mVideoMetaData);
        native_setVideoMetaData((String[]) pair.first, (String[]) pair.second);
    }

    public void setMetaData(Map metadata) {
        mMetaData = metadata;

        Pair pair = map2StringArray(mMetaData);
        native_setMetaData((String[]) pair.first, (String[]) pair.second);
    }

    /**
     * Locks the class object, not the instance, so it cannot run while any recorder is inside
     * start() or stop().
     */
    public void release() {
        synchronized (FFmpegRecorder.class) {
            native_release();
        }
    }

    public void start() {
        synchronized (FFmpegRecorder.class) {
            try {
                // The steps run in this order, and a negative result from any of them skips the
                // rest.
                if (native_initFormatContext(mFormatName, mOutputFileName) < 0) {
                    throw new RuntimeException("native_initFormatContext(): failed!!!");
                }

                if (native_initVideoContext(mWidth, mHeight, mVideoCodecId, mPixelFormat, mFrameRate, mVideoBitrate,
                        mVideoQuality) < 0) {
                    throw new RuntimeException("native_initVideoContext(): failed!!!");
                }

                if (native_initAudioContext(mAudioCodecId, mAudioChannelNum, mAudioSampleFormat, mAudioSampleRate,
                        mAudioBitrate, mAudioQuality) < 0) {
                    throw new RuntimeException("native_initAudioContext(): failed!!!");
                }

                if (native_openCodec() < 0) {
                    throw new RuntimeException("native_openCodec(): failed!!!");
                }
            } catch (RuntimeException e) {
                native_release();
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    public void stop() {
        synchronized (FFmpegRecorder.class) {
            native_stop();
        }
    }

    /**
     * Not synchronized; the arguments go straight to native_recordAudio, and its return value is
     * dropped.
     */
    public void recordAudio(int index, byte[] data, int size) {
        native_recordAudio(index, data, size);
    }

    public void recordVideo(YuvFrame frame) {
        // YUV420P frames take the planes-and-strides path and NV21 frames the single-buffer path;
        // any other format is ignored without error.
        if (frame.getFormat() == AV_PIX_FMT_YUV420P) {
            native_recordVideo(frame.getFormat(), frame.getPlanes(), frame.getPixelStrides(),
                    frame.getRowStrides(), frame.getWidth(), frame.getHeight(), frame.getTimestamp());
        } else if (frame.getFormat() == AV_PIX_FMT_NV21) {
            native_recordVideo2(frame.getFormat(), frame.getData(), frame.getWidth(), frame.getHeight(),
                    frame.getTimestamp());
        }
    }

    /**
     * for debug
     */
    public void debug() {
        native_debug();
    }

    static {
        // Runs once, when the class is initialized. The libraries must be loaded before
        // native_av_register_all, itself a native method, can be called, and a missing library
        // fails class initialization.
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("swresample");
        System.loadLibrary("jniFFmpeg");

        native_av_register_all();
    }

    /**
     * Called only from the static initializer.
     */
    public static native void native_av_register_all();

    public native void native_setVideoOptions(String keys[], String values[]);

    public native void native_setAudioOptions(String keys[], String values[]);

    public native void native_setOptions(String keys[], String values[]);

    public native void native_setAudioMetaData(String keys[], String values[]);

    public native void native_setVideoMetaData(String keys[], String values[]);

    public native void native_setMetaData(String keys[], String values[]);

    /**
     * A negative result means failure, which start() turns into a RuntimeException.
     */
    public native int native_initFormatContext(String formatName, String outputFileName);

    public native int native_initVideoContext(int width, int height, int videoCodecId,
                                              int pixelFormat, int frameRate, int bitRate, double quality);

    public native int native_initAudioContext(int audioCodecId, int channelNum,
                                              int sampleFormat, int sampleRate, int bitRate, double quality);

    public native int native_openCodec();

    public native void native_release();

    public native int native_recordAudio(int index, byte[] data, int size);

    public native int native_recordVideo(int format, byte[][] data, int[] pixelStrides, int[] rowStrides,
                                         int width, int height, long timestamp);

    public native int native_recordVideo2(int format, byte[] data, int width, int height, long timestamp);

    public native void native_stop();

    public native void native_debug();

}
