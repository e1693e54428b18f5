package com.belvetia.registration.util;

import org.apache.commons.codec.binary.Hex;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of passwords and sessions for the server, and the "yyyy-MM-dd" days it carries
 * as seconds since the epoch.
 */
public class AESUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * AES/ECB/PKCS5Padding of content under the MD5 digest of k1 + k2, as lowercase hex.
	 */
	public String encryptHex(String content, String k1, String k2) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest((k1 + k2).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(Hex.encodeHex(cipher.doFinal(content.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static long getStringToDate(String date) {
		try {
			return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	public static String getDateToString(int seconds) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(seconds * 1000L));
	}
}
