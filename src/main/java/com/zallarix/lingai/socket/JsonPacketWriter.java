/*
 * Builds binary packets that start with a short type code, followed by fields written through the
 * overridden methods. Integers go out as base-254 digits closed by an end byte, strings as raw
 * bytes, and JSON as a four-byte little-endian length followed by its text.
 */
package com.zallarix.lingai.socket;

import com.zallarix.lib.net.ByteWriter;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class JsonPacketWriter extends ByteWriter {

	public JsonPacketWriter(short type){
		super();
		writeShort2(type);
	}
	
	//按254进制从低位起逐字节写出,以-1结尾
	@Override
	public void writeInt(int i) {
		// Example: 300 is written as 46, then 1, then the end byte. Digits stay below 254, so the
		// 0xFF end byte can't appear among them. Zero or a negative value writes only the end
		// byte.
		while (i > 0) {
			int shang = i / 254;
			writeByte((byte)(i - shang*254));
			
			i = shang;
		}
		
		writeEnd();
	}
	
	@Override
	public void writeString(String value) {
		byte[] bytes = null;
		try {
			bytes = value.getBytes(charset);
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
		}
		
		if(bytes!=null){
			int length = bytes.length;
			writeBytes(bytes);
		}
	}
	
	public void writeJson(JSONObject json) {
		byte[] bytes = null;
		try {
			bytes = json.toString().getBytes(charset);
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
		}
		
		if(bytes!=null){
			writeIntLE(bytes.length); //little-endian
			writeBytes(bytes);
		}
	}
	
	@Override
	public void writeBytesRange(byte[] bytes, int start, int length) {
		super.writeBytesRange(bytes, start, length);
	}
	
	@Override
	public void writeIntLE(int value){
        ensureCapacity(4);
        buffer.put((byte) (value & 0xFF));
        buffer.put((byte) ((value >> 8) & 0xFF));
        buffer.put((byte) ((value >> 16) & 0xFF));
        buffer.put((byte) ((value >> 24) & 0xFF));
	}
	
	public void writeShort2(short value){
		writeShort(value);
	}

	public void writeEnd() {
		writeByte((byte)-1);
	}

}
