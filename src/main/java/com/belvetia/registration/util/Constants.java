/*
 * Shared numeric constants: byte sizes as powers of 1024, and durations in milliseconds built up
 * from one second.
 */
package com.belvetia.registration.util;

public interface Constants {
	public static final int NUM_KILO = 1024;

	public static final int IO_BYTE = 1;
	public static final int IO_KILOBYTE = 1024;
	public static final int IO_MEGABYTE = 1024 * 1024;

	public static final long TIME_SECOND = 1000;
	public static final long TIME_MINUTE = 60 * TIME_SECOND;
	public static final long TIME_HOUR = 60 * TIME_MINUTE;
	public static final long TIME_DAY = 24 * TIME_HOUR;
	/**
	 * A year is counted as twelve 30-day months, so 360 days rather than 365.
	 */
	public static final long TIME_YEAR = 12 * 30 * TIME_DAY;
	public static final long TIME_MONTH = 30 * TIME_DAY;

	public static final long TIME_FOREVER = -1;
	public static final long TIME_NO = 0;
	public static final long TIME_INVALID = -2;
}
