/*
 * Switches the context's resource configuration to the US locale, first saving the device's
 * country in countryCode.
 */
package com.fenveto.drone.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleHelper
{
	public static String countryCode;

	static public void applyUsLocale(Context context)
	{
		if (null == context)
		{
			return;
		}

		if (LanguageHelper.getInstance().getLanguageCode() == "")
		{
			return;
		}

		final Resources res = context.getResources();
		final Configuration config = res.getConfiguration();
		final DisplayMetrics dm = res.getDisplayMetrics();
		final String country = config.locale.getCountry();

		// An empty country leaves countryCode at its earlier value, which may still be null.
		if (!TextUtils.isEmpty(country))
		{
			countryCode = country;
		}

		// Changes the shared Configuration object and applies it to this Resources with the
		// current display metrics.
		config.locale = Locale.US;
		res.updateConfiguration(config, dm);
	}


	static public void applyLanguage(Context context)
	{
		applyUsLocale(context);
	}
}
