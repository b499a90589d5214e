/*
 * Request body base that carries the client installation as an InstallationV1; JSON binds it
 * directly, while callers holding an Installation use the copying overload.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.v1.entities.InstallationV1;

@JsonIgnoreProperties(ignoreUnknown= true)
public class BaseRequestObject {
    private InstallationV1 installation;

    public Installation getInstallation() {
        return getInstallationV1();
    }
    
    public InstallationV1 getInstallationV1() {
        return installation;
    }

    /**
     * Marks this overload for Jackson; the Installation overload below is ignored for binding.
     */
    @JsonSetter
    public void setInstallation(InstallationV1 inst) {
        this.installation = inst;
    }
    
    @JsonIgnore
    public void setInstallation(Installation in) {
        // A new object replaces any earlier one, so fields not copied below keep whatever a fresh
        // InstallationV1 starts with.
        installation = new InstallationV1();
        installation.setAccount(in.getAccount());
        installation.setDeviceType(in.getDeviceType());
        installation.setHasPushAvailable(in.isHasPushAvailable());
        installation.setId(in.getId());
        installation.setInstallationId(in.getInstallationId());
        installation.setLastAccessedTime(in.getLastAccessedTime());
        installation.setLegacyLinkId(in.getLegacyLinkId());
        installation.setNewPushId(in.getNewPushId());
        installation.setPushId(in.getPushId());
        
        // A null token is not copied, leaving the new object's own default in place.
        if(in.getSessionToken()!=null){
            installation.setSessionToken(in.getSessionToken());
        }
        installation.setSyncStatus(in.getSyncStatus());
        installation.setUserAgent(in.getUserAgent());
        installation.setVersion(in.getVersion());
    }
}
