/*
 * Carries one pushed event: an int event code, two string arguments and a time value. Each is kept
 * exactly as set, with no validation and no defaults beyond Java's zero and null.
 */
package com.cydevia.api.app.objects.messenger;

public class EventPush {

    private int evt;
    private String arg0;
    private String arg1;
    private long time;

    public int getEvt() {
        return evt;
    }

    public void setEvt(int evt) {
        this.evt = evt;
    }

    public String getArg0() {
        return arg0;
    }

    public void setArg0(String arg) {
        this.arg0 = arg;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg) {
        this.arg1 = arg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
