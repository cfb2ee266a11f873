/*
 * Writes error messages to standard error as "E/fenmenix: msg", not through Android's log.
 */
package org.fenmenix.utils;

/**
 * 日志工具
 */
public class LogUtils {

	private static final String TAG = "fenmenix";

	public static void logE(String msg) {
		System.err.println("E/" + TAG + ": " + msg);
	}
}
