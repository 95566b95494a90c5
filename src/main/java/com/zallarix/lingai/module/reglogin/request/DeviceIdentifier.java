/*
 * Gets a device identifier from a remote endpoint and keeps it, encrypted, in Android's system
 * settings. startFetchThread runs obtainIdentifier in the background. That method builds a URL
 * from a base plus DES-encrypted device details and requests it up to twice. It parses a
 * "code,hex" body, stores the decrypted message on code 0, broadcasts the outcome and returns the
 * stored value re-encrypted as Base64. There are three key sets: urlKey with no IV for query
 * values and replies, settingsKey and settingsIv for the stored setting, and desKey and desIv for
 * the returned string.
 */
package com.zallarix.lingai.module.reglogin.request;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.zallarix.lib.log.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DeviceIdentifier {

	/**
	 * Public key and IV used only by desEncryptBase64; because the IV is not null, they select DES
	 * in CBC mode.
	 */
	public static String desKey = "KEY_0001";
	public static String desIv = "IV_00001";
	/**
	 * Used by both writeSystemSetting and readSettingValue; the two must use the same pair, or
	 * stored values will not decrypt.
	 */
	private static String settingsKey = "KEY_0002";
	private static String settingsIv = "IV_00002";
	/**
	 * Always paired with a null IV, so query values and server messages use DES in ECB mode.
	 */
	private static String urlKey = "KEY_0003";

	private static byte[] encryptString(String inputData) {
		byte[] encryptResult = null;
		if (inputData != null) {
			try {
				encryptResult = desEncrypt(utf8Bytes(inputData), desKey, desIv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encryptResult;
	}

	public static String desEncryptBase64(String inputData) {
		byte[] encryptResult = encryptString(inputData);
		return encryptResult == null ? null : Base64.encodeToString(encryptResult, Base64.NO_WRAP);
	}

	/**
	 * A null iv selects ECB with no IV; otherwise CBC runs with the IV bytes. Any exception, such
	 * as a bad key, a wrong-length IV or bad padding on decrypt, is printed and null is returned.
	 */
	private static byte[] cipherDes(byte[] inputData, int opmode, String key, String iv) {
		byte[] cryptResult = null;
		try {
			Cipher cipher;
			if (iv == null) {
				cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				cipher.init(opmode, desKeySpec(key));
			} else {
				cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(opmode, desKeySpec(key), ivParamSpec(iv));
			}
			cryptResult = cipher.doFinal(inputData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cryptResult;
	}

	private static Key desKeySpec(String desKey) {
		Key key = null;
		try {
			DESKeySpec descKeySpec = new DESKeySpec(utf8Bytes(desKey));
			SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
			key = secretKeyFactory.generateSecret(descKeySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	private static AlgorithmParameterSpec ivParamSpec(String desIv) {
		AlgorithmParameterSpec paramSpec = null;
		try {
			paramSpec = new IvParameterSpec(utf8Bytes(desIv));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paramSpec;
	}

	private static byte[] hexToBytes(byte[] hexStr) {
		// Every two text bytes make one output byte: "0A1F" becomes {0x0A, 0x1F}. An odd length is
		// rejected. Integer.parseInt accepts upper- or lower-case digits and throws
		// NumberFormatException for anything else.
		if (hexStr.length % 2 != 0) {
			throw new IllegalArgumentException("长度不是偶数");
		}
		byte[] result = new byte[hexStr.length / 2];
		for (int i = 0; i < hexStr.length; i += 2) {
			String str = decodeUtf8(hexStr, i, 2);
			int v = Integer.parseInt(str, 16);
			result[i / 2] = (byte) v;
		}
		return result;
	}

	private static String bytesToHex(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF removes sign extension: byte -1 becomes 255 and then "ff".
			// Single-digit values get a leading zero, so 5 becomes "05". The whole result is
			// uppercased, two characters per byte.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				result += ("0" + hex);
			} else {
				result += hex;
			}
		}
		return result.toUpperCase();
	}

	private static byte[] desEncrypt(byte[] inputData, String desKey, String desIv) {
		return cipherDes(inputData, Cipher.ENCRYPT_MODE, desKey, desIv);
	}

	private static byte[] desDecrypt(byte[] bytes, String desKey, String desIv) {
		return cipherDes(bytes, Cipher.DECRYPT_MODE, desKey, desIv);
	}

	private static byte[] utf8Bytes(String s) {
		byte[] result = null;
		try {
			result = s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String decodeUtf8(byte[] hexStr, int offset, int len) {
		String s = null;
		try {
			s = new String(hexStr, offset, len, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	private static String bytesToUtf8(byte[] plainText) {
		String s = null;
		try {
			s = new String(plainText, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	private static String encryptParam(String param, String desKey, String desIv) {
		String value = null;
		if (param != null) {
			try {
				// If encryption returned null, bytesToHex throws NullPointerException, which is
				// caught, so the result stays null.
				value = bytesToHex(desEncrypt(utf8Bytes(param), desKey, desIv));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}

	private static String decryptHexParam(String cipherHexStr, String desKey, String desIv) {
		String plain = null;
		if (cipherHexStr != null) {
			try {
				// The hex text is read as UTF-8 bytes and paired into cipher bytes before
				// decryption; any parse or decrypt failure yields null.
				byte[] hexToBytes = hexToBytes(utf8Bytes(cipherHexStr));
				byte[] desDecrypt = desDecrypt(hexToBytes, desKey, desIv);
				plain = bytesToUtf8(desDecrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return plain;
	}

	private static String decryptWithUrlKey(String cipherHexStr) {
		return decryptHexParam(cipherHexStr, urlKey, null);
	}

	private static String encryptWithUrlKey(String param) {
		return encryptParam(param, urlKey, null);
	}

	private static String wifiMacAddress(Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String mac = wifiInf.getMacAddress();
		return mac;
	}

	private static String arpMacAddress(Context context) {
		String macSerial = null;
		String ipAddr = localIpAddress();
		if (ipAddr != null && ipAddr.length() > 0) {
			List lines = readLines("/proc/net/arp");
			if (lines != null && lines.size() > 1) {
				for (int i = 1; i < lines.size(); i++) {
					String line = (String) lines.get(i);
					String[] segs = line.split(" ");
					List byKongGe = new ArrayList();
					for (int j = 0; j < segs.length; j++) {
						if (segs[j] != null && segs[j].length() > 0) {
							byKongGe.add(segs[j]);
						}
					}
					if (byKongGe != null && byKongGe.size() > 4 && ((String) byKongGe.get(0)).equalsIgnoreCase(ipAddr)) {
						macSerial = (String) byKongGe.get(3);
						break;
					}
				}
			}
		}
		return macSerial;
	}

	private static List readLines(String filePath) {
		BufferedReader reader = null;
		File file = new File(filePath);
		List lines = new ArrayList();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			// A missing file gives an empty list and a read error gives a partial one, rather than
			// an exception. Closing the already closed reader again in finally has no effect.
			while ((tempString = reader.readLine()) != null) {
				lines.add(tempString);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return lines;
	}

	private static String localIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address found across all interfaces, in
			// enumeration order. Returns null when there is none or when enumeration throws
			// SocketException.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if ((!inetAddress.isLoopbackAddress()) && (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			System.out.println("WifiPreference IpAddress," + ex.toString());
		}
		return null;
	}

	private static String macAddress(Context context) {
		String mac = null;
		try {
			// The Wi-Fi MAC is tried first, and the ARP table only when that is null. Separators
			// are then stripped: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". Any exception, such
			// as a null Wi-Fi service, is caught below.
			mac = wifiMacAddress(context);
			if (mac == null) {
				mac = arpMacAddress(context);
			}
			if (mac != null) {
				mac = mac.replaceAll("[:-]", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	private static String androidDeviceId(Context context) {
		// Joins the android_id setting and Build.SERIAL with a space; a missing android_id appears
		// as the text null.
		return Settings.Secure.getString(context.getContentResolver(), "android_id") + " " + Build.SERIAL;

	}

	private static String deviceModel() {
		return Build.BRAND + " " + Build.MODEL;

	}

	private static String readSettingValue(Context context, String name) {
		// The setting name is the MD5 hex of the given name, matching writeSystemSetting. An
		// absent setting gives null ciphertext and so a null result.
		String key1 = md5Hex(name);
		String ciphertext = Settings.System.getString(context.getContentResolver(), key1);
		String value1 = decryptHexParam(ciphertext, settingsKey, settingsIv);
		return value1;
	}

	public static String getStoredIdentifier(Context context) {
		return readStoredIdentifier(context);
	}

	private static String readStoredIdentifier(Context context) {
		return readSettingValue(context, "com.zallarix.akdeviceinfo");
	}

	private static boolean isNullOrEmpty(String str) {
		return (str == null) || (str.equals(""));
	}

	static class ServerResponse {
		/**
		 * -1000000 is both the unset default and the network-failure code. So an empty body, which
		 * leaves the code unset, counts as a failure and is retried in requestWithRetry.
		 */
		public int code = -1000000;
		public String message = null;

		public ServerResponse(int code, String msg) {
			this.code = code;
			this.message = msg;
		}

		public ServerResponse(String plaintext) {
			parseBody(plaintext);
		}

		// Body format: "<code>,<hex ciphertext of the message>"
		public void parseBody(String plaintext) {
			if ((plaintext == null) || (plaintext.equals(""))) {
				return;
			}
			String[] segs = plaintext.split(",");
			// A body without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric code
			// throws NumberFormatException. fetchResponse catches both and puts the network-error
			// response in their place.
			this.code = Integer.parseInt(segs[0]);
			this.message = DeviceIdentifier.decryptWithUrlKey(segs[1]);
		}

		@Override
		public String toString() {
			String msg = this.message == null ? "" : this.message;
			return "Response{code=" + this.code + ", msg=" + msg + "}";
		}
	}

	private static HttpURLConnection openConnection(String urlString) {
		HttpURLConnection connection = null;
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return connection;
		}

		try {
			connection = (HttpURLConnection) url.openConnection();
			// Connect and read each time out after 12000 ms; a timeout comes out as an IOException
			// in readResponseBody.
			connection.setConnectTimeout(12000);
			connection.setReadTimeout(12000);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return connection;
	}

	private static String readResponseBody(HttpURLConnection connection) throws IOException {
		InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "utf-8");
		BufferedReader bufReader = new BufferedReader(reader);
		String line = "";
		String buf = "";
		while ((line = bufReader.readLine()) != null) {
			buf += line;
		}
		reader.close();
		return buf;
	}

	private static ServerResponse networkErrorResponse() {
		ServerResponse response = new ServerResponse(-1000000, "网络信号不正常，请检测网络");
		return response;
	}

	private static ServerResponse fetchResponse(String urlString) {
		ServerResponse response = null;
		HttpURLConnection connection;
		if ((connection = openConnection(urlString)) != null) {
			try {
				// Parsing happens inside the try, so bad bodies as well as I/O errors become the
				// network-error response. A malformed URL instead gives null.
				String buf = readResponseBody(connection);
				response = new ServerResponse(buf);
			} catch (Exception e) {
				e.printStackTrace();
				response = networkErrorResponse();
			} finally {
				connection.disconnect();
			}
		}
		return response;
	}

	// Tries twice while the result is a network failure.
	private static ServerResponse requestWithRetry(String urlString) {
		ServerResponse response = null;
		for (int i = 0; i < 2; i++) {
			response = fetchResponse(urlString);
			// A null from fetchResponse makes this line throw NullPointerException, which
			// obtainIdentifier catches and reports as code -1. Example: a failure followed by a
			// success returns the second response, and two failures return the second error
			// response.
			if (response.code != -1000000) {
				break;
			}
		}
		return response;
	}

	// Stores the value encrypted under the MD5 hex of the given name.
	private static void writeSystemSetting(Context context, String name, String value) {
		String key = md5Hex(name);
		String ciphertext = encryptParam(value, settingsKey, settingsIv);
		Settings.System.putString(context.getContentResolver(), key, ciphertext);
	}

	private static String md5Hex(String text) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// Each char is cast to byte, which keeps only its low 8 bits, so the digest matches a
		// UTF-8 MD5 only for ASCII names.
		char[] chars = text.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = ((byte) chars[i]);
		}

		byte[] hash = messageDigest.digest(bytes);

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Values below 16 get a leading zero, so the result is 32 lowercase hex characters.
			if ((hash[i] & 0xFF) < 16) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(hash[i] & 0xFF));
		}
		return hexString.toString();
	}

	private static void storeDeviceIdSetting(Context context, String str) {
		writeSystemSetting(context, "com.zallarix.akdeviceinfo", str);
	}

	public static void storeIdentifier(Context context, String str) {
		refreshIdentifier(context, str, false);
	}

	public static void refreshIdentifier(Context context, String identifier, boolean forceReplace) {
		// With forceReplace the value is always written. Otherwise it is written only when
		// nothing, or an empty string, is stored, so storeIdentifier never overwrites.
		if (forceReplace) {
			storeDeviceIdSetting(context, identifier);
		} else {
			String existingIdentifier = readStoredIdentifier(context);
			if (isNullOrEmpty(existingIdentifier)) {
				storeDeviceIdSetting(context, identifier);
			}
		}
	}

	// the stand-in's page on this machine: -Dlingai.server=host:port (README)
	private static String overrideUrl = System.getProperty("lingai.server") == null ? null
			: "http://" + System.getProperty("lingai.server") + "/func/iface_user_r.aspx?act=ios_getidentifier";

	private static String buildQueryParam(String key, String value) {
		// A null or empty value adds nothing, so the parameter is left out. Otherwise the value is
		// URL-encoded, DES-ECB encrypted with urlKey and hex-encoded. That gives, for example,
		// "&model=" followed by uppercase hex digits that need no further encoding.
		if ((value != null) && (!value.equals(""))) {
			value = encryptWithUrlKey(URLEncoder.encode(value));
			return "&" + key + "=" + value;
		}
		return "";
	}

	private static String buildIdentifierUrl(Context context) {
		Properties prop = new Properties();
		String url = null;
		try {
			// The base URL comes from the lingai.server system property first, then the "url" key
			// of the accountkit.properties asset, then the built-in default. A missing asset is
			// printed and falls through to the next choice.
			AssetManager assets = context.getAssets();
			InputStream ins = assets.open("accountkit.properties");
			prop.load(ins);
			url = prop.getProperty("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url == null) {
			url = "http://identifier.example/func/iface_user_r.aspx?act=ios_getidentifier";
		}
		if (overrideUrl != null) {
			url = overrideUrl;
		}
		// Below API 23 the MAC address is sent; from 23 on, the android_id plus serial is sent
		// instead. The model is added in both cases.
		if (Build.VERSION.SDK_INT < 23) {
			url = url + buildQueryParam("mac", macAddress(context));
		} else {
			url = url + buildQueryParam("deviceId", androidDeviceId(context));
		}
		url = url + buildQueryParam("model", deviceModel());
		return url;
	}

	static void sendResultBroadcast(Context context, int code, String msg) {
		Intent intent = new Intent("com.zallarix.akdeviceinfo.ACTION_INFO_GOT");
		intent.putExtra("apppacket", context.getPackageName());
		intent.putExtra("code", code);
		intent.putExtra("msg", msg);
		context.sendBroadcast(intent);
	}

	public static String obtainIdentifier(Context context) {
		try {
			String url = buildIdentifierUrl(context);
			LogHelper.verbose("test downIdentifier", url);
			ServerResponse response = requestWithRetry(url);
			// Only code 0 stores the message, replacing any existing value; other codes still
			// broadcast but leave storage alone.
			if (response.code == 0) {
				storeDeviceIdSetting(context, response.message);
			}
			sendResultBroadcast(context, response.code, response.message);
			// Returns what is stored, not the fresh response, so a failed fetch still returns an
			// earlier identifier; if nothing is stored, it returns null.
			return desEncryptBase64(getStoredIdentifier(context));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from a null response, is reported with code -1, and the
			// method returns null.
			sendResultBroadcast(context, -1, "获取网络数据失败");
		}
		return null;
	}

	public static void startFetchThread(Context context) {
		new IdentifierThread(context).start();
	}

}
