/*
 * Holds one YUV frame with its format, size and timestamp. The pixels are either a single byte
 * array or separate planes with per-plane pixel and row strides. The first two constructors fill
 * one form and leave the other null. Getters return the stored arrays themselves, so callers share
 * them.
 */
package com.zallarix.ffmpeg;

public class YuvFrame {
    /**
     * Whole frame in one array; null when the frame was built from planes.
     */
    private byte[] data;
    private int format;
    private int height;
    /**
     * One array per image plane, indexed like pixelStrides and rowStrides; null for frames built
     * from a single array.
     */
    private byte[][] planes;
    private int[] pixelStrides;
    private int[] rowStrides;
    private long timestamp;
    private int width;

    public YuvFrame(byte[] data, int format, int width, int height, int[] pixelStrides, int[] rowStrides, long timestamp) {
        this(null, data, format, width, height, pixelStrides, rowStrides, timestamp);
    }

    public YuvFrame(byte[][] planes, int format, int width, int height, int[] pixelStrides, int[] rowStrides, long timestamp) {
        this(planes, null, format, width, height, pixelStrides, rowStrides, timestamp);
    }

    public YuvFrame(byte[][] planes, byte[] data, int format, int width, int height, int[] pixelStrides, int[] rowStrides, long timestamp) {
        this.planes = planes;
        this.data = data;
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixelStrides = pixelStrides;
        this.rowStrides = rowStrides;
        this.timestamp = timestamp;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getFormat() {
        return this.format;
    }

    public int getHeight() {
        return this.height;
    }

    public byte[][] getPlanes() {
        return this.planes;
    }

    public int[] getPixelStrides() {
        return this.pixelStrides;
    }

    public int[] getRowStrides() {
        return this.rowStrides;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getWidth() {
        return this.width;
    }
}
