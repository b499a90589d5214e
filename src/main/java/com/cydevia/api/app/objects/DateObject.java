/*
 * JSON date in the {"__type":"Date","iso":...} shape, with the iso text produced by the shared
 * format that BaseObject.getDate also uses to parse strings.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateObject {
    
    /**
     * Z writes a numeric offset such as -0800, and this single instance is shared by every caller
     * of formatDate and BaseObject.getDate.
     */
    public final static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    
    @JsonProperty("__type")
    private String type = "Date";
    
    @JsonProperty("iso")
    private String iso;
    
    public DateObject() {}
    
    public DateObject(Date date) {
        this.iso = formatDate(date);
    }
    
    public static String formatDate(Date date) {
        return format.format(date);
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }
}
