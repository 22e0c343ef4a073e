/*
 * Static checks of the device's API level against a given level or a named release.
 */
package com.symeria.athena.utils;

import android.os.Build;

public class ApiUtil {

	/**
	 * Both comparisons are strict: on level 26, isOlderThan(26) and isNewerThan(26) are both
	 * false, while the supports methods use >=.
	 */
	public static boolean isOlderThan(int apiVersion) {
		return Build.VERSION.SDK_INT < apiVersion;
	}

	public static boolean isNewerThan(int apiVersion) {
		return Build.VERSION.SDK_INT > apiVersion;
	}

	public static boolean supportsJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean supportsLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean supportsMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean supportsNougat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean supportsOreo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

}
