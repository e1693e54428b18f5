package com.belvetia.registration.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks resident ID card numbers (GB 11643): 17 digits with a valid birth date, then an
 * ISO 7064 MOD 11-2 check digit.
 */
public class IdcardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * Widens the 6-digit birth date to 19yy and appends the check digit. Text that is not 15
	 * digits comes back unchanged, so it fails isValidate18Idcard.
	 */
	public String convertIdcarBy15bit(String idcard) {
		if (!idcard.matches("\\d{15}")) {
			return idcard;
		}
		String idcard17 = idcard.substring(0, 6) + "19" + idcard.substring(6);
		return idcard17 + getCheckCode(idcard17);
	}

	/**
	 * A lower-case x is accepted as the check digit X.
	 */
	public boolean isValidate18Idcard(String idcard) {
		if (!idcard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(idcard.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		if (birthday.after(new Date())) {
			return false;
		}
		return Character.toUpperCase(idcard.charAt(17)) == getCheckCode(idcard.substring(0, 17));
	}

	private char getCheckCode(String idcard17) {
		int sum = 0;
		for (int i = 0; i < WEIGHTS.length; i++) {
			sum += (idcard17.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11];
	}
}
