/*
 * Holds API credentials in one of two modes. The first mode uses a username and password. The
 * second uses an API key plus a user-agent provider. Each constructor sets the other mode's fields
 * to null. The shared GSON instance reads and writes dates with day precision only.
 */
package com.cydevia.android.base.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BootstrapService {
    public static final Gson GSON= new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    private UserAgentProvider userAgentProvider;
    private final String username;
    private final String password;
    private final String apiKey;

    /**
     * In this mode userAgentProvider stays null and only the username and password are kept.
     */
    public BootstrapService(String username, String password) {
        this.username = username;
        this.password = password;
        this.apiKey=null;
    }


    public BootstrapService( String apiKey, UserAgentProvider userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
        this.username = null;
        this.password = null;
        this.apiKey = apiKey;
    }


}
