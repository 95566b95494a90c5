/*
 * Builds outgoing request bytes in a growing ByteBuffer. Every write reserves room through
 * ensureCapacity before its put, and getBuffer flips the buffer once for reading.
 */
package com.zallarix.lib.net;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteWriter extends ExpandableBuffer {
    public ByteWriter() {
        super();
        buffer = allocateBuffer();
    }

    /**
     * 使用完毕后，一定要调用
     */
    public ByteBuffer getBuffer() {
        ((Buffer) buffer).flip();
        // The flip above sets limit to the count of bytes written and position to 0. Call it once
        // after the last write, because a second call would leave limit at 0.
        return buffer;
    }

    public void writeByte(byte singleByte) {
        ensureCapacity(1);
        buffer.put(singleByte);
    }

    public void writeInt(int value) {
        ensureCapacity(4);
        buffer.putInt(value);
    }

    public void writeString(String value) {
        byte[] bytes = null;
        try {
            // No length prefix is written before the string. If the charset is unsupported, bytes
            // stays null and nothing is written.
            bytes = value.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (bytes != null) {
            ensureCapacity(bytes.length);
            buffer.put(bytes);
        }
    }

    public void writeShort(short value) {
        ensureCapacity(2);
        buffer.putShort(value);
    }

    public void writeBytes(byte[] bytes) {
        writeBytesRange(bytes, 0, bytes.length);
    }

    public void writeBytesRange(byte[] bytes, int offset, int size) {
        ensureCapacity(size);
        buffer.put(bytes, offset, size);
    }

    /**
     * Writes the low byte first, so 0x01020304 gives 04 03 02 01, while writeInt uses the buffer's
     * default big-endian order and gives 01 02 03 04.
     */
    public void writeIntLE(int value) {
        ensureCapacity(4);
        buffer.put((byte) (value & 0xFF));
        buffer.put((byte) ((value >> 8) & 0xFF));
        buffer.put((byte) ((value >> 16) & 0xFF));
        buffer.put((byte) ((value >> 24) & 0xFF));
    }
}
