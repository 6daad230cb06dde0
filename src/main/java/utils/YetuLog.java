/*
 * Static logging facade over android.util.Log with v, d, i, w and e methods, each overloaded for a
 * message, a throwable, or either of those followed by extra objects. Every overload passes its
 * fixed level to printMessage or printThrowable, which first filter against minPriority and then
 * write one entry under the tag "YetuLog". Extra objects are appended after a space each, and any
 * throwable among them is expanded to its stack trace.
 */
package utils;

import android.util.Log;

import dallevik.YetuApplication;

public final class YetuLog {

	/**
	 * Fixed once when the class loads: VERBOSE lets every level through in a debug build, and
	 * ERROR lets only the e calls through otherwise.
	 */
	private static final int minPriority = YetuApplication.DEBUG
			? Log.VERBOSE
			: Log.ERROR;

	public static void v(String msg) {
		printMessage(Log.VERBOSE, msg);
	}

	public static void d(String msg) {
		printMessage(Log.DEBUG, msg);
	}

	public static void w(String msg) {
		printMessage(Log.WARN, msg);
	}

	public static void i(String msg) {
		printMessage(Log.INFO, msg);
	}

	public static void e(String msg) {
		printMessage(Log.ERROR, msg);
	}

	public static void v(Throwable e) {
		printThrowable(Log.VERBOSE, e);
	}

	public static void d(Throwable e) {
		printThrowable(Log.DEBUG, e);
	}

	public static void w(Throwable e) {
		printThrowable(Log.WARN, e);
	}

	public static void i(Throwable e) {
		printThrowable(Log.INFO, e);
	}

	public static void e(Throwable e) {
		printThrowable(Log.ERROR, e);
	}

	public static void v(String msg, Object... objects) {
		printMessage(Log.VERBOSE, msg, objects);
	}

	public static void d(String msg, Object... objects) {
		printMessage(Log.DEBUG, msg, objects);
	}

	public static void w(String msg, Object... objects) {
		printMessage(Log.WARN, msg, objects);
	}

	public static void i(String msg, Object... objects) {
		printMessage(Log.INFO, msg, objects);
	}

	public static void e(String msg, Object... objects) {
		printMessage(Log.ERROR, msg, objects);
	}

	public static void v(Throwable e, Object... objects) {
		printThrowable(Log.VERBOSE, e, objects);
	}

	public static void d(Throwable e, Object... objects) {
		printThrowable(Log.DEBUG, e, objects);
	}

	public static void w(Throwable e, Object... objects) {
		printThrowable(Log.WARN, e, objects);
	}

	public static void i(Throwable e, Object... objects) {
		printThrowable(Log.INFO, e, objects);
	}

	public static void e(Throwable e, Object... objects) {
		printThrowable(Log.ERROR, e, objects);
	}

	/**
	 * Log message字符串和obj[]中的string到日志工具
	 * 
	 * @param priority
	 *            Log priority.
	 * @param msg
	 *            Log message.
	 * @param objects
	 *            other log message
	 */
	private static void printMessage(int priority, String msg,
			Object... objects) {
		// Calls below minPriority return before any string is built, and a null message is dropped
		// even at an allowed level.
		if (!isLoggable(priority) || msg == null)
			return;

		// The one-argument overloads reach here with an empty array, not null, so they take the
		// builder path and print the message unchanged; null arrives only when a caller passes it
		// explicitly.
		if (objects == null)
			Log.println(priority, "YetuLog", msg);
		else {
			StringBuilder builder = new StringBuilder(msg);

			for (Object obj : objects) {
				builder.append(' ');

				// Example: msg "load" with objects {42, ex} gives "load 42 " followed by the stack
				// trace of ex.
				if (obj instanceof Throwable)
					builder.append(Log.getStackTraceString((Throwable) obj));
				else
					builder.append(obj);
			}

			Log.println(priority, "YetuLog", builder.toString());
		}
	}

	/**
	 * 
	 * @param priority
	 *            Log priority.
	 * @param e
	 *            a throwable.
	 * @param objects
	 *            other log message
	 */
	private static void printThrowable(int priority, Throwable e,
			Object... objects) {
		if (!isLoggable(priority))
			return;

		// The stack trace of e becomes the body of the entry, so the extra objects follow it
		// rather than precede it.
		String msg = Log.getStackTraceString(e);
		if (objects == null)
			Log.println(priority, "YetuLog", msg);
		else {
			StringBuilder builder = new StringBuilder(msg);

			for (Object obj : objects) {
				builder.append(' ');

				if (obj instanceof Throwable)
					builder.append(Log.getStackTraceString((Throwable) obj));
				else
					builder.append(obj);
			}

			Log.println(priority, "YetuLog", builder.toString());
		}
	}

	/**
	 * Determine whether to log a message based on priority.
	 * 
	 * @param priority
	 *            Log priority.
	 * 
	 * @return true if the message should be logged, false otherwise.
	 */
	private final static boolean isLoggable(int priority) {
		// Android levels ascend from VERBOSE to ERROR, so in a release build a WARN call tests
		// ERROR <= WARN, which is false, and nothing is written.
		return minPriority <= priority;
	}
}
