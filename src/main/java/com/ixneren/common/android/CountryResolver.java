/*
 * Shared singleton that resolves the country from telephony first and falls back to the configured
 * locale when the SIM reports an empty code. Upper-casing with Locale.US turns "de" into "DE"
 * whatever the device language, which MediationTest relies on.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class CountryResolver {
	private static final CountryResolver instance = new CountryResolver();

	public static CountryResolver getInstance() {
		return instance;
	}

	/**
	 * The device's country as an upper-case ISO 3166 code such as "US": the SIM's country where
	 * there is one, else the country of the configured locale.
	 */
	public String getCountryCode(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephony.getSimCountryIso();
		if (country.length() == 0) {
			country = context.getResources().getConfiguration().locale.getCountry();
		}
		return country.toUpperCase(Locale.US);
	}
}
