/*
 * Hours component of a location. It stores weekly opening windows and checks whether the present
 * moment in a given time zone falls inside one of them, including windows that run past midnight.
 */
package com.cydevia.api.app.documents;

import com.cydevia.api.app.entities.BusinessInformation;

import java.util.Calendar;
import java.util.TimeZone;

public class LocationComponentHours extends OrganisationLocationComponent {
    BusinessInformation.AvailableHour[] hours;
    Boolean alwaysOpen = false;

    public BusinessInformation.AvailableHour[] getHours() {
        return hours;
    }

    public void setHours(BusinessInformation.AvailableHour[] hours) {
        this.hours = hours;
    }

    @Override
    public Definition.Types getTypeEnum() {
        return Definition.Types.HOURS;
    }

    public Boolean getAlwaysOpen() {
        return alwaysOpen;
    }

    public void setAlwaysOpen(Boolean alwaysOpen) {
        this.alwaysOpen = alwaysOpen;
    }

    public boolean isCurrentTimeInAvailableTime(TimeZone timeZone) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(timeZone);
        // Starts from the current instant; the overload below also accepts a Calendar supplied by
        // the caller.
        return isCurrentTimeInAvailableTime(cal, timeZone);
    }

    boolean isCurrentTimeInAvailableTime(Calendar cal, TimeZone timeZone) {
        cal.setTimeZone(timeZone);
        int dayOfWeekToday = cal.get(Calendar.DAY_OF_WEEK);
        // hours must be non-null. Windows are tried in order, and the first one that matches
        // returns true.
        for (BusinessInformation.AvailableHour availableHour : hours) {
            int dayOfWeeks[] = availableHour.getDayOfWeeks();
            if (dayOfWeeks != null) {
                // Calendar numbers days from 1 (Sunday) to 7 (Saturday), so the day before Sunday
                // wraps to Saturday.
                int dayOfWeekYesterday = dayOfWeekToday - 1;
                if (dayOfWeekYesterday == 0) dayOfWeekYesterday = Calendar.SATURDAY;

                for (int dayOfWeek : dayOfWeeks) {
                    boolean usingDayOfWeekYesterdayAttempt = (dayOfWeekYesterday == dayOfWeek);
                    if (dayOfWeekToday == dayOfWeek || usingDayOfWeekYesterdayAttempt) {
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        if (usingDayOfWeekYesterdayAttempt) {
                            // A match on yesterday shifts the clock into the 24–47 hour range so
                            // it lines up with an overnight end. For example, Saturday 01:30
                            // checked against Friday becomes 25:30, or 1530 minutes.
                            hour += 24;
                        }

                        int minute = cal.get(Calendar.MINUTE);
                        int currentTimeAsMins = hour * 60 + minute;

                        int startingHour = availableHour.getBeginHour();
                        int endingHour = availableHour.getEndHour();
                        // An end hour earlier than the begin hour marks an overnight window. For
                        // 18:00–02:00 the end becomes 26:00, or 1560 minutes, so 1080 ≤ 1530 ≤
                        // 1560 matches.
                        if (startingHour > endingHour) {
                            endingHour += 24;
                        }

                        int startingTimeAsMins = (startingHour % 24) * 60 + availableHour.getBeginMinute();
                        int endingTimeAsMins = endingHour * 60 + availableHour.getEndMinute();

                        // Both ends of the window are inclusive.
                        if (startingTimeAsMins <= currentTimeAsMins && endingTimeAsMins >= currentTimeAsMins) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
