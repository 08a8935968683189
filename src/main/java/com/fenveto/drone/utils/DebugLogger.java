/*
 * Gates debug output behind the static enabled flag. Output goes to LogUtils and, when requested,
 * to FileLogger under a "D "-prefixed tag.
 */
package com.fenveto.drone.utils;

public class DebugLogger
{
	public static boolean enabled = true;

	public static void debug(String tag, String message)
	{
		if (enabled)
		{
			debug(tag, message, false);
		}
	}

	public static void debug(String tag, String message, boolean log)
	{
		if (enabled)
		{
			LogUtils.logDebug(tag, message);
			if (log)
				FileLogger.getInstance().write("D " + tag, message);
		}
	}

	public static void write(String tag, String message)
	{
		// Always goes to the file log as well, when enabled.
		debug(tag, message, true);
	}

}
