/*
 * Fixed-size queue of byte chunks with one writer and one reader. writeIndex and readIndex only
 * grow and are taken modulo capacity. Equal positions mean empty, and a write position one behind
 * the read position means full, so at most capacity - 1 chunks are held.
 */
package com.zallarix.ffmpeg;

import java.util.Arrays;

public class AudioRingBuffer {
    private int channels, capacity;
    private byte[][] buffers;
    private int[] sizes;

    private volatile int writeIndex, readIndex;

    public AudioRingBuffer(int channels, int capacity) {
        this.channels = channels;
        this.capacity = capacity;
        // Both indices start at capacity - 1, so the first write and the first read use slot 0;
        // with capacity 4 the first enqueue stores into (3 + 1) % 4 = 0.
        this.writeIndex = this.capacity - 1;
        this.readIndex = this.capacity - 1;
        this.sizes = new int[capacity];
        this.buffers = new byte[capacity][];
    }

    public int getChannels() {
        return channels;
    }

    public void enqueue(byte[] data, int size) {
        if (isFull()) {
            throw new RuntimeException("audio buffer is full!!!");
        }

        // Copies the data so the caller can reuse its buffer. The slot is filled before writeIndex
        // advances, so the reader learns of the index only after the data is in place.
        byte[] dataCopy = Arrays.copyOfRange(data, 0, size);
        int index = (writeIndex + 1) % capacity;
        this.buffers[index] = dataCopy;
        this.sizes[index] = size;
        writeIndex++;
    }

    public byte[] getData(int index) {
        return this.buffers[index];
    }

    public int nextReadIndex() {
        return isEmpty() ? -1 : (readIndex + 1) % this.capacity;
    }

    public int getSize(int index) {
        return this.sizes[index];
    }

    public void advanceReadIndex() {
        // Drops the reference so the consumed chunk can be garbage collected.
        this.buffers[(readIndex + 1) % this.capacity] = null;
        readIndex++;
    }

    /**
     * Only moves the indices back; stored chunks stay until later writes overwrite them.
     */
    public void reset() {
        writeIndex = capacity - 1;
        readIndex = capacity - 1;
    }

    public boolean isFull() {
        return (writeIndex + 1) % this.capacity == readIndex % this.capacity;
    }

    public boolean isEmpty() {
        return readIndex % this.capacity == writeIndex % this.capacity;
    }
}
