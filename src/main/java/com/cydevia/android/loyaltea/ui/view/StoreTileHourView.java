/*
 * Store-tile row that lists opening hours as label/time rows inside a container. setHours sorts
 * each AvailableHour's days in place and turns them into text such as "Sunday - Tuesday, Friday"
 * with toDaysRangeString. It splits that text on commas and adds one inflated row per piece, with
 * the hour's time range on the right. Empty or null input gives a single "no hours available" row,
 * and setAlwaysOpen adds an "always open" row. Rows are only ever appended, so each call adds to
 * the rows already shown.
 */
package com.cydevia.android.loyaltea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.api.app.entities.BusinessInformation;

import java.util.Arrays;
import java.util.StringTokenizer;

import loyaltea.m666910.tonixmobil.R;

public class StoreTileHourView extends LinearLayout {

    private ViewGroup tvHoursContainer;
    
    public StoreTileHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        View.inflate(context, R.layout.store_tile_hour , this);
        this.tvHoursContainer = (ViewGroup) findViewById(R.id.container_hoursList);
        
    }
    
    /**
     * update store working hours 
     * <p>If no hour is available, a "no hours available" row is shown instead.</p>
     * @param layoutInflater
     * @param availableHours
     */
    public void setHours(LayoutInflater layoutInflater,BusinessInformation.AvailableHour[] availableHours) {

        // Null or empty input still adds a row, so the tile never shows an empty list.
        if (availableHours == null || availableHours.length == 0) {
            final View convertView = addAvailableHourView(layoutInflater);
            TextView tvLeft = (TextView) convertView.findViewById(R.id.text_left);

            tvLeft.setText(R.string.no_hours_available);
            return;
        }

        for (BusinessInformation.AvailableHour hour : availableHours) {
            int[] days = hour.getDayOfWeeks();
            // toDaysRangeString needs ascending days; the sorted array is written back into the
            // hour.
            Arrays.sort(days);
            hour.setDayOfWeeks(days);

            // Day numbers index the day_names array directly.
            String dayRangeStr = toDaysRangeString(hour, getResources().getStringArray(R.array.day_names));

            // Each comma-separated piece becomes its own row with the same time range: "D1 - D3,
            // D5" gives the rows "D1 - D3" and "D5".
            StringTokenizer stok = new StringTokenizer(dayRangeStr, ",");

            while (stok.hasMoreTokens()) {

                final View convertView = addAvailableHourView(layoutInflater);
                TextView tvLeft = (TextView) convertView.findViewById(R.id.text_left);
                TextView tvRight = (TextView) convertView.findViewById(R.id.text_right);

                String dayRange= stok.nextToken();
                
                tvLeft.setText(dayRange.trim());
                tvRight.setText(hour.toTimeRangeString());
            }
        }

    }

    public void setAlwaysOpen(LayoutInflater layoutInflater) {
        View convertView = addAvailableHourView(layoutInflater);
        TextView tvLeft = (TextView) convertView.findViewById(R.id.text_left);
        tvLeft.setText(R.string.always_open);
        return;
    }
    
    /**
     * Inflates one hour row and appends it to the container; the caller fills its text views.
     */
    private View addAvailableHourView(LayoutInflater layoutInflater){

        final View convertView = layoutInflater.inflate(
                R.layout.store_information_available_hour_item, null);
        tvHoursContainer.addView(convertView);
        
        return convertView;
    }
    
    /**
     * 
     * <p>Format Examples</p>
     * <ul>
     * <li>Sunday - Monday</li>
     * <li>Tuesday, Friday, Saturday</li>
     * <li>Wednesday</li>
     * </ul>
     * <p>CAUTION : dayOfWeeks in AvailableHour MUST be arranged to ascending order</p>
     * @param hour
     * @param dayNames
     * @return range of days in String format
     */
    private String toDaysRangeString(BusinessInformation.AvailableHour hour, String[] dayNames) {
        // Walks the sorted days and collapses consecutive runs into "first - last" pieces joined
        // by ", "; [1,2,3,5] gives "D1 - D3, D5", [1,3] gives "D1, D3", and [1,2] gives "D1 - D2".
        StringBuffer sb = new StringBuffer();
        int firstOfRange = 0;
        int lastOfRange  = 0;
        
        int size = hour.getDayOfWeeks().length;
        int countDay = 0;

        for (int item : hour.getDayOfWeeks()) {
            countDay++;

            // A firstOfRange of 0 means no range has started yet, so only the first day reaches
            // this branch.
            if (firstOfRange == 0) {
                firstOfRange = item;
                lastOfRange = firstOfRange;

                sb.append(dayNames[firstOfRange]);

            } else {

                // lastOfRange is the day that would continue the current run; a mismatch with item
                // means a gap.
                lastOfRange++;
                
                int differenceValue = lastOfRange - firstOfRange;
                String delimeter = ", ";
                // Inside a run nothing is written; the end of the run is written only at the last
                // day or at the next gap.
                if(lastOfRange == item){
                    
                    if(countDay == size){
                        delimeter = " - ";
                        sb.append(delimeter).append(dayNames[item]);
                    }
                    
                    
                }else if(lastOfRange - 1 == firstOfRange){
                     
                    sb.append(", ").append(dayNames[item]);
                    
                    firstOfRange = item;
                    lastOfRange = firstOfRange;
                    
                }else {
                    delimeter = (differenceValue == 1) ? ", " : " - ";
                    
                    // Closes a run of two or more days with its last day, lastOfRange - 1, then
                    // starts a new run at item.
                    sb.append(delimeter).append(dayNames[lastOfRange-1]).append(", ").append(dayNames[item]);
                    
                    firstOfRange = item;
                    lastOfRange = firstOfRange;
                }

            }

        }

        return sb.toString();
    }
    
 
}
