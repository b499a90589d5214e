/*
 * Parses a mobile country code string to an int, giving 1 when it is null or empty.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class PhoneNumberHelper {
	@JsonIgnore
	public static int getMobileCountryCodeAsInt(String strMobileCountryCode) {
		// Non-numeric text is not caught, so Integer.parseInt throws NumberFormatException; "44"
		// yields 44.
		return (strMobileCountryCode != null && !strMobileCountryCode.isEmpty()) ? Integer.parseInt(strMobileCountryCode)
				: 1;
	}
}
