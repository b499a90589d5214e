/*
 * Maps the JSON keys installationId and sessionToken onto the inherited Installation values and
 * ignores unknown keys. Its accessors read and write through the inherited getters and setters
 * rather than the local fields.
 */
package com.cydevia.api.app.v1.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cydevia.api.app.entities.Installation;

@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated
public class InstallationV1 extends Installation {
    @JsonProperty("installationId")
    private String installationId2;
    @JsonProperty("sessionToken")
    private String sessionToken2;

    public String getSessionToken2() {
        return getSessionToken();
    }

    public void setSessionToken2(String sessionToken2) {
        // A null token leaves the inherited value unchanged, whereas setInstallationId2 passes
        // null through.
        if(sessionToken2 != null) {
            setSessionToken(sessionToken2);
        }
    }

    public String getInstallationId2() {
        return getInstallationId();
    }

    public void setInstallationId2(String installationId2) {
        setInstallationId(installationId2);
    }
}
