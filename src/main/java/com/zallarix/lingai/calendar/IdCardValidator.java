/*
 * Validates a name with a regex, and an identity number by length, digits, birth date and, for 18
 * digits, a weighted check code. checkIdCard returns the message of the first failing check, or ""
 * when all checks pass.
 */
package com.zallarix.lingai.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a real name and a mainland resident identity card number.
 */
public class IdCardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/** 2 to 6 Chinese characters. */
	public static boolean isChineseName(String name) {
		// The range u4e00 to u9fa5 covers the common CJK ideographs; a null name throws
		// NullPointerException.
		return name.matches("[\\u4e00-\\u9fa5]{2,6}");
	}

	/** "" for a valid number (15 digits, or 17 digits and a check code), else what is wrong. */
	public static String checkIdCard(String idCard) {
		// Upper-casing lets a lower-case x check code pass.
		String id = idCard.toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		if (!id.matches(id.length() == 15 ? "\\d{15}" : "\\d{17}[\\dX]")) {
			return "身份证号码格式不正确";
		}
		// A 15-digit number holds a six-digit yyMMdd at index 6, read as 19yy; an 18-digit number
		// holds yyyyMMdd at index 6.
		String birth = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as month 13 or 30 February instead of rolling them
		// over.
		format.setLenient(false);
		try {
			if (format.parse(birth).getTime() > System.currentTimeMillis()) {
				return "身份证生日无效";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes
			// CHECK_CODES; a remainder of 2 requires X as the 18th character.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证号码校验码不正确";
			}
		}
		return "";
	}
}
