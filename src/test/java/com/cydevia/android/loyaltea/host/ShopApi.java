package com.cydevia.android.loyaltea.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The stand-in server's API as the shop's other clients call it (the person's other phone, the
 * shop's web site): for a test to make an account, or to change one behind the app's back.
 */
public final class ShopApi {

    private ShopApi() {
    }

    /** POSTs json to the API's op, with the session token if one is given; the answer's JSON. */
    public static JsonNode call(String op, String token, String json) {
        return call("POST", op, token, json);
    }

    public static JsonNode call(String method, String op, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server() + "/app/api/" + op).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("X-API-KEY", "YOUR_API_KEY");
            if (token != null) {
                c.setRequestProperty("X-SESSION-TOKEN", token);
            }
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes("UTF-8"));
                }
            }
            if (c.getResponseCode() != 200) {
                throw new AssertionError(method + " " + op + ": " + c.getResponseCode());
            }
            return new ObjectMapper().readTree(c.getInputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs up a new account with the sign-up form's fields (signup_data, a JSON array, or null); its session token. */
    public static String signUp(String email, String password, String signupData) {
        return call("user_signup", null, "{" + credentials(email, password)
                + (signupData == null ? "" : ",\"signup_data\":" + signupData) + "}").path("result").path("session_token").asText();
    }

    /** Signs in as an installation (iid, or none) of the account; the answer's result (session_token, data). */
    public static JsonNode login(String email, String password, String iid) {
        return call("user_login", null, "{" + (iid == null ? "" : "\"iid\":\"" + iid + "\",") + credentials(email, password) + "}").path("result");
    }

    private static String credentials(String email, String password) {
        return "\"auth_data\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}";
    }
}
