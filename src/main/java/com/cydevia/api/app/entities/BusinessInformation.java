/*
 * Holds a business's address, phone number, image paths, opening hours and always-open flag, with
 * the address and each opening-hour entry kept as JSON strings. Those strings become typed objects
 * only on demand, through a caller-supplied ObjectMapper. getFullUrlBusinessImages resolves
 * relative image paths against the owning AppCampaign. Phone formatting is handed to
 * LocationComponentCall. The open-now check parses the hours and hands them with the always-open
 * flag to LocationComponentHours. The nested UsaAddress and AvailableHour are the parse targets,
 * and AvailableHour also renders its days and times as readable text.
 */
package com.cydevia.api.app.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.api.app.documents.LocationComponentCall;
import com.cydevia.api.app.documents.LocationComponentHours;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Wraps {@link com.cydevia.api.app.documents.LocationComponentHours} and {@link LocationComponentCall}
 *
 */
public class BusinessInformation extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String address;
	private String phoneNumber;
	private long id;
	private AppCampaign appCampaign;
	/**
	 * Starts empty so getFullUrlBusinessImages can loop over it before any image is set.
	 */
	private List<String> businessImages = new ArrayList<String>();
	/**
	 * May stay null; toAvailableHourList then yields an empty list rather than failing.
	 */
	private List<String> availableHours;
	private boolean isAlwaysOpen;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public AppCampaign getAppCampaign() {
		return appCampaign;
	}
	public void setAppCampaign(AppCampaign appCampaign) {
		this.appCampaign = appCampaign;
	}
	public List<String> getBusinessImages() {
		return businessImages;
	}
	public void setBusinessImages(List<String> businessImages) {
		this.businessImages = businessImages;
	}
	@JsonIgnore
	public List<String> getFullUrlBusinessImages() {
		List<String> fullUrlImages = new ArrayList<>(businessImages.size());
		String urlPrefix;
		// The campaign must be set before this is called. Its image base URL wins when present,
		// otherwise the app server URL is the prefix.
		if(getAppCampaign().getImageBaseUrl() == null) {
			urlPrefix = getAppCampaign().getAppServerUrl();
		} else {
			urlPrefix = getAppCampaign().getImageBaseUrl();
		}
		StringBuffer sb = new StringBuffer();
		for (String imageUrl : businessImages) {
			// Entries beginning with "http" (which includes "https") pass through unchanged; any
			// other entry is joined as prefix + "/" + path, so prefix "base" and entry "a.png"
			// give "base/a.png".
			if(!imageUrl.startsWith("http")) {
				sb.append(urlPrefix).append("/").append(imageUrl);
				fullUrlImages.add(sb.toString());
				// The buffer is reused across iterations, so it is emptied here to keep one
				// entry's text out of the next.
				sb.delete(0, sb.length());
			} else {
				// Already an absolute URL
				fullUrlImages.add(imageUrl);
			}
		}
		return fullUrlImages;
	}
	/**
	 * USA Address found in JSON string
	 * @return Address string
	 */
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	@JsonIgnore
	public String getPhoneNumberFormatted() {
		// A throwaway LocationComponentCall is built only to reuse its formatting of the stored
		// number.
		LocationComponentCall call = new LocationComponentCall();
		call.setPhoneNumber(phoneNumber);
		return call.getPhoneNumberFormatted();
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public List<String> getAvailableHours() {
		return availableHours;
	}
	public void setAvailableHours(List<String> availableHours) {
		this.availableHours = availableHours;
	}
	public boolean isAlwaysOpen() {
		return isAlwaysOpen;
	}
	public void setAlwaysOpen(boolean isAlwaysOpen) {
		this.isAlwaysOpen = isAlwaysOpen;
	}
	public UsaAddress toUsaAddress(ObjectMapper mapper) {
		UsaAddress address;
		try {
			// The stored address must be a JSON object matching UsaAddress; if parsing throws, the
			// stack trace is printed and null is returned, so callers must handle null.
			address = mapper.readValue(getAddress(), UsaAddress.class);
		} catch (IOException e) {
			e.printStackTrace();
			address = null;
		}
		return address;
	}
	public List<AvailableHour> toAvailableHourList(ObjectMapper mapper) {
		List<String> hours = getAvailableHours();
		List<AvailableHour> newHours;
		if(hours == null) {
			newHours = new ArrayList<>(0);
		} else {
			newHours = new ArrayList<>(hours.size());
			// The try surrounds the whole loop, so the first malformed entry ends parsing and the
			// list keeps only the entries parsed before it.
			try {
				for (String hour : hours) {
					newHours.add(mapper.readValue(hour, AvailableHour.class));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return newHours;
	}
	public boolean isCurrentTimeInAvailableTime(ObjectMapper mapper, TimeZone zone) {
		LocationComponentHours locHours = new LocationComponentHours();
		// The hours come from toAvailableHourList, so hours lost to a parse failure there are
		// simply absent from the open-now check.
		locHours.setHours(toAvailableHourList(mapper).toArray(new AvailableHour[0]));
		locHours.setAlwaysOpen(isAlwaysOpen);
		return locHours.isCurrentTimeInAvailableTime(zone);
	}
	/**
	 * Equality and hash are both derived from the formatted text, so two addresses that render
	 * identically are equal and hash alike.
	 */
	public static class UsaAddress {
		private String streetAddress;
		private String city;
		private String state;
		private String zipCode;
		public String getStreetAddress() {
			return streetAddress;
		}
		public void setStreetAddress(String streetAddress) {
			this.streetAddress = streetAddress;
		}
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getZipCode() {
			return zipCode;
		}
		public void setZipCode(String zipCode) {
			this.zipCode = zipCode;
		}
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// Null or empty parts are skipped, but a later part still brings its separator: street
			// S, city C, state T, zip Z give "S, C, T Z", and with no street the text starts ",
			// C".
			if(streetAddress != null && !"".equals(streetAddress)) {
				sb.append(streetAddress);
			}
			if(city != null && !"".equals(city)) {
				sb.append(", ").append(city);
			}
			if(state != null && !"".equals(state)) {
				sb.append(", ").append(state);
			}
			if(zipCode != null && !"".equals(zipCode)) {
				sb.append(' ').append(zipCode);
			}
			return sb.toString();
		}
		@Override
		public boolean equals(Object obj) {
			boolean same;
			if(obj == null) {
				same = false;
			} else {
				// Compares against the other object's toString, so any object, including a plain
				// String, whose text matches the rendered address counts as equal.
				same = toString().equals(obj.toString());
			}
			return same;
		}
		@Override
		public int hashCode() {
			return toString().hashCode();
		}
	}
	/**
	 * Day numbers index a name array in which 1 to 7 are SUN to SAT and 0 is "NONE"; hours are on
	 * the 24-hour clock, as fed to Calendar.HOUR_OF_DAY.
	 */
	public static class AvailableHour {
		private int[] dayOfWeeks;
		private int beginHour;
		private int beginMinute;
		private int endHour;
		private int endMinute;
		public int[] getDayOfWeeks() {
			return dayOfWeeks;
		}
		public void setDayOfWeeks(int[] dayOfWeeks) {
			this.dayOfWeeks = dayOfWeeks;
		}
		public int getBeginHour() {
			return beginHour;
		}
		public void setBeginHour(int beginHour) {
			this.beginHour = beginHour;
		}
		public int getBeginMinute() {
			return beginMinute;
		}
		public void setBeginMinute(int beginMinute) {
			this.beginMinute = beginMinute;
		}
		public int getEndHour() {
			return endHour;
		}
		public void setEndHour(int endHour) {
			this.endHour = endHour;
		}
		public int getEndMinute() {
			return endMinute;
		}
		public void setEndMinute(int endMinute) {
			this.endMinute = endMinute;
		}
		/**
		 * Collapses consecutive day numbers into runs: three or more days read "first - last", two
		 * read "first, last". The days must be non-null and ascending. Tracing [2,3,4,6] gives
		 * "MON" for 2; 3 and 4 continue the run; at 6 the run breaks and " - WED" closes it, then
		 * ", FRI" is added, giving "MON - WED, FRI".
		 */
		public String toDaysRangeString(String[] dayNames) {
			StringBuffer sb = new StringBuffer();
			int first = 0;
			int last = 0;
			int dayCount = dayOfWeeks.length;
			int dayCounter = 1;
			for (int day : dayOfWeeks) {
				// A first of 0 means no run has started yet, which is why 0 cannot serve as a real
				// day here.
				if(first == 0) {
					last = day;
					first = day;
					sb.append(dayNames[first]);
				} else {
					last++;
					int diff = last - first;
					if(last == day) {
						// CONTINUING
						if(dayCounter == dayCount) {
							// A run still going at the last day is closed here; for [2,3] diff is
							// 1, so the result is "MON, TUE".
							sb.append((diff == 1) ? ", " : " - ").append(dayNames[day]);
						}
					} else {
						// BREAKING
						if(last - 1 != first) {
							// Here last is one past the run's end, so a two-day run has diff 2.
							sb.append((diff == 2) ? ", " : " - ").append(dayNames[last - 1]);
						}
						last = day;
						first = day;
						sb.append(", ").append(dayNames[day]);
					}
				}
				dayCounter++;
			}
			return sb.toString();
		}
		/**
		 * Renders 12-hour times with an AM/PM marker, so 9:05 becomes "09:05 AM".
		 */
		private static final SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
		public String toTimeRangeString() {
			// The formatter is shared and not thread-safe, so one thread at a time uses it.
			synchronized (formatter) {
				// Calendar.getInstance uses the default zone, so giving the formatter the same
				// zone makes the hour and minute print as they were set.
				formatter.setTimeZone(TimeZone.getDefault());
				// Only the hour and minute are set; the current date carried by the Calendar does
				// not appear in the output.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, getBeginHour());
				cal.set(Calendar.MINUTE, getBeginMinute());
				String beginTimeStr = formatter.format(cal.getTime());
				cal.set(Calendar.HOUR_OF_DAY, getEndHour());
				cal.set(Calendar.MINUTE, getEndMinute());
				String endTimeStr = formatter.format(cal.getTime());
				return beginTimeStr + " - " + endTimeStr;
			}
		}
		@Override
		public String toString() {
			// Slot 0 is a placeholder so day numbers 1 to 7 index SUN to SAT directly.
			String dayNames[] = new String[] {
				"NONE",
				"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"
			};
			// For days [2,3,4,6] from 9:00 to 17:30 this gives "MON - WED, FRI, 09:00 AM - 05:30
			// PM".
			return toDaysRangeString(dayNames) + ", " + toTimeRangeString();
		}
	}
}
