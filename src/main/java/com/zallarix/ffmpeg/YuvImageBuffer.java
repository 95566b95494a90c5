/*
 * Fixed-size FIFO of YuvFrame copies, filled from raw byte arrays or camera Images. Producers
 * write at writeIndex + 1, and the consumer reads with peek and then remove. Width, height and
 * format of each frame come from the buffer, not from the input. Both indexes are volatile, so
 * updates made on one thread are visible on another.
 */
package com.zallarix.ffmpeg;

import android.annotation.TargetApi;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Ring buffer of YUV frames; the read and write indexes keep growing and are taken modulo the capacity.
 */
public class YuvImageBuffer {
    private int capacity;
    private int format;
    private YuvFrame[] frames;
    private int height;
    private volatile int readIndex;
    private int width;
    private volatile int writeIndex;

    public YuvImageBuffer(int capacity, int format, int width, int height) {
        // Only formats 0 and 26 are accepted; any other value throws at construction.
        if (format != 0 && format != 26) {
            throw new RuntimeException("YUVImageBufferHelper(): current only support for YUV420P and NV21!!!");
        }
        this.format = format;
        this.width = width;
        this.height = height;
        this.capacity = capacity;
        // Both indexes start at capacity - 1, so the first write and the first read both use slot
        // 0.
        this.writeIndex = capacity - 1;
        this.readIndex = capacity - 1;
        this.frames = new YuvFrame[this.capacity];
    }

    @TargetApi(value=19)
    private YuvFrame toFrame(Image image, long timestamp) {
        Image.Plane[] imagePlanes = image.getPlanes();
        int planeCount = imagePlanes.length;
        int[] pixelStrides = new int[planeCount];
        int[] rowStrides = new int[planeCount];
        byte[][] planeData = new byte[planeCount][];
        // Copies each plane's bytes up to the buffer limit, together with its strides, so the
        // frame stays valid after the Image is closed.
        for (int i = 0; i < planeCount; ++i) {
            pixelStrides[i] = imagePlanes[i].getPixelStride();
            rowStrides[i] = imagePlanes[i].getRowStride();
            ByteBuffer byteBuffer = imagePlanes[i].getBuffer();
            planeData[i] = new byte[byteBuffer.limit()];
            byteBuffer.get(planeData[i]);
        }
        return new YuvFrame(planeData, this.format, this.width, this.height, pixelStrides, rowStrides, timestamp);
    }

    public void addBytes(byte[] data, long timestamp) {
        if (this.isFull()) {
            throw new RuntimeException("YUV image buffer is full!!!");
        }
        // The array is copied, so the caller may reuse it for the next frame.
        byte[] copy = Arrays.copyOfRange(data, 0, data.length);
        YuvFrame yuvFrame = new YuvFrame(copy, this.format, this.width, this.height, null, null, timestamp);
        // The slot is filled before writeIndex advances, so a reader that sees the new index also
        // finds the frame.
        this.frames[(this.writeIndex + 1) % this.capacity] = yuvFrame;
        ++this.writeIndex;
    }

    @TargetApi(value=19)
    public void addImage(Image image, long timestamp) {
        if (this.isFull()) {
            throw new RuntimeException("YUV image buffer is full!!!");
        }
        YuvFrame yuvFrame = this.toFrame(image, timestamp);
        this.frames[(this.writeIndex + 1) % this.capacity] = yuvFrame;
        ++this.writeIndex;
    }

    /**
     * Resets positions only; old frames stay in their slots until overwritten.
     */
    public void clear() {
        this.writeIndex = this.capacity - 1;
        this.readIndex = this.capacity - 1;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isEmpty() {
        // Equal positions mean every written frame has been read.
        if (this.readIndex % this.capacity == this.writeIndex % this.capacity) {
            return true;
        }
        return false;
    }

    public boolean isFull() {
        // One slot is always left free to tell full from empty, so at most capacity - 1 frames are
        // held. Example with capacity 3: the indexes start at 2, and two adds move writeIndex to
        // 4. Then (4 + 1) % 3 equals 2 % 3, so the buffer reports full.
        if ((this.writeIndex + 1) % this.capacity == this.readIndex % this.capacity) {
            return true;
        }
        return false;
    }

    /**
     * Returns the oldest frame without removing it; on an empty buffer this is whatever that slot
     * holds, possibly null.
     */
    public YuvFrame peek() {
        return this.frames[(this.readIndex + 1) % this.capacity];
    }

    public void remove() {
        // The slot is cleared so the frame's arrays can be collected.
        this.frames[(this.readIndex + 1) % this.capacity] = null;
        ++this.readIndex;
    }
}
