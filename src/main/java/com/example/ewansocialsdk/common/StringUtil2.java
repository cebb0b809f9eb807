/*
 * Static text helpers used across the SDK for random tokens, input checks, number parsing and
 * display formatting. The class holds no per-call state; it shares one Random for randomString and
 * one pattern, compiled on first use, for counting wide characters.
 */
package com.example.ewansocialsdk.common;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil2 {
	private static Pattern widePattern = null;
	
	private static Random random = new Random();
	/**
	 * Digits appear twice in this table (72 entries), so each digit is twice as likely to be
	 * picked as any single letter.
	 */
	private static char charTable[] = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	public static String randomString(int length) {
		// A length of zero or less gives null, not an empty string.
		if (length < 1) {
			return null;
		}
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = charTable[random.nextInt(charTable.length)];
		}
		return new String(randBuffer);
	}
	
	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0 || "".equals(str)) { return true; }
		return false;
	}
	
	/**
	 * Sizes under 1000K are shown in K and the rest in M, each rounded to one decimal. 512 gives
	 * "0.5K", 20000 gives "19.5K" and 1572864 gives "1.5M".
	 */
	public static String convertSpace(long size) {
		if (size < 1000 * 1024) {
			return Math.round(size / 1024f * 10) / 10f + "K";
		} else {
			return Math.round(size / 1024f /1024f * 10) / 10f  + "M";
		}
	}
	
	public static long parseLong(String data) {
		long parse = 0;
		try {
			// Null, blank, non-numeric and out-of-range input all throw NumberFormatException
			// here, so each of them returns 0.
			parse = Long.parseLong(data);
		} catch (NumberFormatException e) {
			parse = 0L;
		}
		return parse;
	}
	
	/**
	 * The start position counts from 1, so mask("13812345678", 4, 4) stars indexes 3 to 6 and
	 * gives "138****5678"; a range past the end throws ArrayIndexOutOfBoundsException.
	 */
	public static String mask(String org, int start, int length) {
		char[] originLetters = org.toCharArray();
		for ( int i = 0; i < length; i++ ) {
			originLetters[start + i - 1] = '*';
		} 
		return String.valueOf(originLetters);
	}
	
	public static boolean isEmail(String email) {
		// The part before @ allows letters, digits, underscore, hyphen and dot; the domain is
		// either dotted labels ending in a 2 to 4 letter suffix, or a bracketed numeric form with
		// an optional closing bracket.
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	public static String randomLetterOrDigit() {
		// Rounding random*1 gives 0 or 1 with about equal odds: 0 picks a lowercase letter (97 to
		// 122), 1 picks a digit 0 to 9.
		int index = (int) Math.round(Math.random() * 1);
		String randChar = "";
		switch (index) {
		case 0:
			randChar = String.valueOf(((char) (Math.round(Math.random() * 25 + 97))));
			break;
		default:
			randChar = String.valueOf(Math.round(Math.random() * 9));
			break;
		}
		return randChar;
	}
	
	/**
	 * 中文等宽字符算一个长度，其他字符两个算一个长度（向上取整）
	 */
	public static int getCharLength(String text) { 
		// For "你好abc", two characters are above 0xFF (j=2) and three are not (i=3); i is odd, so j
		// becomes 2 + (3+1)/2 = 4.
		text = text.trim();
		int i = 0;
		int j = 0;
		
		Pattern pattern = getWidePattern();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			j++;
		}
		i = text.length() - j;
		if (i % 2 != 0) {
			j = j + (i + 1) / 2;
		} else {
			j = j + i / 2;
		}
		return j;
	}	
	
	private static Pattern getWidePattern() {
		// The pattern is compiled on the first call and reused after that.
		if (null == widePattern) {
			widePattern = Pattern.compile("[^\\x00-\\xff]");
		}
		return widePattern;
	}
}
