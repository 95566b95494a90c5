/*
 * Loads the native speex library and exposes JNI entry points for opening a Speex codec, encoding,
 * decoding and computing encoded or decoded lengths; call init() before any native method.
 */
package com.zallarix.codec;

/**
 * 用于Speex编解码
 */
public class Speex {

    public Speex() {
    }

    private void loadSpeexLibrary() {
        System.loadLibrary("speex");
    }

    /**
     * 加载so后初始化编解码器
     */
    public void init() {
        // The library must be loaded first because open is native.
        loadSpeexLibrary();
        open(4);
    }

    /**
     * 初始化
     *
     * @param compression 压缩大小
     */
    public native int open(int compression);

    public native int speexEncode(byte[] in, int offset, byte[] out, int size, int packetSize,
                                  int quality, int channelMode, int vbr, int bitRate);

    public native int speexDecode(byte[] in, int offset, byte[] out, int size);

    public native int speexDecodeLength(byte[] in, int packages);

    public native int speexEncodeLength(int packetSize, int quality);
}
