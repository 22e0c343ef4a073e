/*
 * Wraps android.util.Log in two forms. Overloads taking only a message find their caller on the
 * stack, use the caller's file name as the tag, and prefix "[Class.method] ". Overloads taking a
 * className pass straight through to Log. The caller is stored in two static fields that
 * formatMessage reads, so the message-only overloads are synchronized to keep recording and
 * formatting under one lock.
 */
package com.symeria.athena.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Written by recordCaller and read by formatMessage. They only hold a consistent value inside
     * one synchronized call.
     */
    static String sourceClassName;
    static String sourceMethodName;

    private static String formatMessage(String message) {
        return "[" + sourceClassName + "." + sourceMethodName + "] " + message;
    }

    private static void recordCaller(StackTraceElement caller) {
        // Uses the source file name, not the class name. For example, a call from
        // ImageUtil.loadBitmap gives the tag "ImageUtil" and the prefix "[ImageUtil.loadBitmap] ".
        sourceClassName = caller.getFileName().replace(".java", "");
        sourceMethodName = caller.getMethodName();
    }

    public static synchronized void d(String message) {
        // Index 0 is this method itself, so index 1 is its caller. Calling through another wrapper
        // would report the wrapper instead.
        recordCaller(new Throwable().getStackTrace()[1]);
        // The d overloads route through their className variants, while the other levels call Log
        // directly; both reach the same Log method.
        d(sourceClassName, formatMessage(message));
    }

    public static synchronized void d(String message, Throwable throwable) {
        recordCaller(new Throwable().getStackTrace()[1]);
        d(sourceClassName, formatMessage(message), throwable);
    }

    /**
     * Not synchronized, because it touches no shared fields.
     */
    public static void d(String className, String message) {
        Log.d(className, message);
    }

    public static void d(String className, String message, Throwable throwable) {
        Log.d(className, message, throwable);
    }

    public static synchronized void v(String message) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.v(sourceClassName, formatMessage(message));
    }

    public static synchronized void v(String message, Throwable throwable) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.v(sourceClassName, formatMessage(message), throwable);
    }

    public static void v(String className, String message) {
        Log.v(className, message);
    }

    public static void v(String className, String message, Throwable throwable) {
        Log.v(className, message, throwable);
    }

    public static synchronized void i(String message) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.i(sourceClassName, formatMessage(message));
    }

    public static synchronized void i(String message, Throwable throwable) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.i(sourceClassName, formatMessage(message), throwable);
    }

    public static void i(String className, String message) {
        Log.i(className, message);
    }

    public static void i(String className, String message, Throwable throwable) {
        Log.i(className, message, throwable);
    }

    public static synchronized void w(String message) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.w(sourceClassName, formatMessage(message));
    }

    public static synchronized void w(String message, Throwable throwable) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.w(sourceClassName, formatMessage(message), throwable);
    }

    public static void w(String className, String message) {
        Log.w(className, message);
    }

    public static void w(String className, String message, Throwable throwable) {
        Log.w(className, message, throwable);
    }

    public static synchronized void e(String message) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.e(sourceClassName, formatMessage(message));
    }

    public static synchronized void e(String message, Throwable throwable) {
        recordCaller(new Throwable().getStackTrace()[1]);
        Log.e(sourceClassName, formatMessage(message), throwable);
    }

    public static void e(String className, String message) {
        Log.e(className, message);
    }

    public static void e(String className, String message, Throwable throwable) {
        Log.e(className, message, throwable);
    }
}
