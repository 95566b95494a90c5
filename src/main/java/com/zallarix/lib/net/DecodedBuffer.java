/*
 * Decodes bytes 0 up to the buffer position into a string, using the platform default charset.
 */
package com.zallarix.lib.net;

/**
 * 将缓存中的字节转化成字符串
 */
public class DecodedBuffer extends ExpandableBuffer {
    @Override
    public String toString() {
        return new String(buffer.array(), 0, buffer.position());
    }
}
