package com.huawei.android.multiscreen.dlna.sdk.util;

import android.util.Log;

/**
 * 
 * 日志类
 * 
 * 
 */
public final class DebugLog {
	// 调试日志开关打开,则打印日志的函数会实际执行，否则直接返回
	private static boolean isPrintLog = true;

	/**
	 * 
	 * 获取日志开关值
	 * 
	 * @return 日志开关
	 * 
	 */
	public static boolean isPrintLog() {
		return isPrintLog;
	}

	/**
	 * 
	 * 设置日志开关值
	 * 
	 * @param isPrintLog
	 *            日志开关
	 * 
	 */
	public static void setPrintLog(boolean isPrintLog) {
		// When this is false, all levels are silenced, whatever the configured level is.
		DebugLog.isPrintLog = isPrintLog;
	}

	// 日志tag前缀
	private static final String DLNA_TAG = "DLNA_SDK_";

	// 判断调试调试开关打开时的日志打印级别，如果打印函数的日志值大于等于该值,则打印函数真正执行
	private static int level = 2;

	// 日志级别，与android.util.Log一致，值越高级别越高
	public static final int VERBOSE = 2;

	public static final int DEBUG = 3;

	public static final int INFO = 4;

	public static final int WARN = 5;

	public static final int ERROR = 6;

	/**
	 * 
	 * 获取日志级别
	 * 
	 * @return 日志级别
	 * 
	 */
	public static int getLogLevel() {
		return level;
	}

	/**
	 * 
	 * 设置日志级别
	 * 
	 * @param level
	 *            日志级别
	 * 
	 */
	public static void setLogLevel(int level) {
		// The level is not range checked. A value above ERROR (6) silences every method, and any
		// value at or below VERBOSE lets every method print.
		DebugLog.level = level;
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @return 是否打印日志
	 * 
	 */
	public static int d(String tag, String msg) {
		// A call prints only while the switch is on and its own level is at or above the
		// configured one. With the default level 2 every method prints; after setLogLevel(WARN)
		// only w and e do.
		if (isPrintLog && DEBUG >= level) {
			// Every tag gets the DLNA_SDK_ prefix, so the tag "Dmc" is logged as "DLNA_SDK_Dmc".
			return Log.d(DLNA_TAG + tag, msg);
		} else {
			// A return of -1 means nothing was written. Otherwise the value from android.util.Log
			// is passed through.
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            异常堆栈
	 * @return 返回日志是否生效打印
	 * 
	 */
	public static int d(String tag, String msg, Throwable tr) {
		if (isPrintLog && DEBUG >= level) {
			return Log.d(DLNA_TAG + tag, msg, tr);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @return 是否打印日志
	 * 
	 */

	public static int e(String tag, String msg) {
		if (isPrintLog && ERROR >= level) {
			return Log.e(DLNA_TAG + tag, msg);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            异常堆栈
	 * @return 是否打印日志
	 * 
	 */
	public static int e(String tag, String msg, Throwable tr) {
		if (isPrintLog && ERROR >= level) {
			return Log.e(DLNA_TAG + tag, msg, tr);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @return 是否打印日志
	 * 
	 */
	public static int i(String tag, String msg) {
		if (isPrintLog && INFO >= level) {
			return Log.i(DLNA_TAG + tag, msg);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            异常堆栈
	 * @return 是否打印日志
	 * 
	 */
	public static int i(String tag, String msg, Throwable tr) {
		if (isPrintLog && INFO >= level) {
			return Log.i(DLNA_TAG + tag, msg, tr);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @return 是否打印日志
	 * 
	 */
	public static int v(String tag, String msg) {
		if (isPrintLog && VERBOSE >= level) {
			return Log.v(DLNA_TAG + tag, msg);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            异常堆栈
	 * @return 是否打印日志
	 * 
	 */
	public static int v(String tag, String msg, Throwable tr) {
		if (isPrintLog && VERBOSE >= level) {
			return Log.v(DLNA_TAG + tag, msg, tr);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @return 是否打印日志
	 * 
	 */
	public static int w(String tag, String msg) {
		if (isPrintLog && WARN >= level) {
			return Log.w(DLNA_TAG + tag, msg);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param tr
	 *            异常堆栈
	 * @return 是否打印日志
	 * 
	 */
	public static int w(String tag, Throwable tr) {
		if (isPrintLog && WARN >= level) {
			// This overload takes no message; only the exception is logged.
			return Log.w(DLNA_TAG + tag, tr);
		} else {
			return -1;
		}
	}

	/**
	 * 
	 * 打印日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 * @param tr
	 *            异常堆栈
	 * @return 是否打印日志
	 * 
	 */
	public static int w(String tag, String msg, Throwable tr) {
		if (isPrintLog && WARN >= level) {
			return Log.w(DLNA_TAG + tag, msg, tr);
		} else {
			return -1;
		}
	}
}
