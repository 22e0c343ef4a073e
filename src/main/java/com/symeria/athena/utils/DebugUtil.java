/*
 * Measures elapsed milliseconds between setTime and printTime through one shared static start
 * value.
 */
package com.symeria.athena.utils;

public class DebugUtil {

	private static long startTime;

	public static void setTime() {
		startTime = System.currentTimeMillis();
	}

	public static void printTime() {
		System.out.println("=================== time : " + (System.currentTimeMillis() - startTime));
	}

}
