/*
 * Byte buffer that grows on demand. ensureCapacity compares free room with the write position,
 * grow adds to the tracked capacity, and resize copies the bytes written so far into a new buffer.
 */
package com.zallarix.lib.net;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 可自动扩容的缓存
 */
public class ExpandableBuffer {
    /**
     * 默认的字节编码格式
     */
    protected static String charset = "utf-8";
    /**
     * 当前缓存内容
     */
    protected ByteBuffer buffer;
    /**
     * 默认的初始容量
     */
    public static int initialCapacity = 500;
    /**
     * 字节缓存的容量
     */
    protected int bufferCapacity = 0;

    public static String getCharset() {
        return charset;
    }

    public ByteBuffer allocateBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(initialCapacity);
        bufferCapacity = buffer.capacity();
        return buffer;
    }

    /**
     * 保证当前容量至少能多容纳前数量的数据
     *
     * @param requested 需要多容纳的字节数量
     */
    protected void ensureCapacity(int requested) {
        int used = buffer != null ? buffer.position() : 0;
        // Grows by at least initialCapacity: with capacity 500, position 498 and 4 requested, only
        // 2 bytes are free, so capacity becomes 1000.
        if (bufferCapacity - used < requested) {
            grow(Math.max(initialCapacity, requested));
        }
    }

    /**
     * 在当前容量基础上进行扩容，并把当前缓存的字节保留下来
     *
     * @param growBy 需要扩容的字节数量
     */
    public void grow(int growBy) {
        resize(bufferCapacity + growBy);
    }

    /**
     * 变更缓存的容量，并把当前缓存的字节保留下来
     *
     * @param size 需要变更的缓存容量
     */
    public void resize(int size) {
        ByteBuffer old = buffer;
        buffer = ByteBuffer.allocate(size);
        ((Buffer) old).flip();
        // Copies old bytes 0 to position, so writing resumes where it stopped.
        buffer.put(old);
        bufferCapacity = buffer.capacity();
    }
}
