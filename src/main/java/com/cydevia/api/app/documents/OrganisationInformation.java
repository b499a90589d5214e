/*
 * Organisation document holding component definitions, locations, a member uid and the initial
 * list or map view, mapped to and from JSON by Jackson.
 */
package com.cydevia.api.app.documents;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganisationInformation extends DefaultDocument {

    public enum RepresentationViews {
        LIST_VIEW, MAP_VIEW
    }
    private OrganisationLocationComponent.Definition componentDefinitions[];
    private OrganisationLocation[] locations;
    private Long memberUid;
    /**
     * Stays LIST_VIEW when the incoming JSON has no defaultView.
     */
    private RepresentationViews defaultView = RepresentationViews.LIST_VIEW;

    public OrganisationLocationComponent.Definition[] getComponentDefinitions() {
        return componentDefinitions;
    }

    public void setComponentDefinitions(OrganisationLocationComponent.Definition[] componentDefinitions) {
        this.componentDefinitions = componentDefinitions;
    }

    public Long getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(Long memberUid) {
        this.memberUid = memberUid;
    }

    public RepresentationViews getDefaultView() {
        return defaultView;
    }

    public void setDefaultView(RepresentationViews defaultView) {
        this.defaultView = defaultView;
    }

    /**
     * Under Jackson's rules, an ignore on one accessor drops the whole property, so locations is
     * left out of written JSON.
     */
    @JsonIgnore
    public OrganisationLocation[] getLocations() {
        return locations;
    }

    public void setLocations(OrganisationLocation[] locations) {
        this.locations = locations;
    }
}
