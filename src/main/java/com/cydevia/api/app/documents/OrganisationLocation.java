/*
 * Holds one organisation location as read from the server's JSON: its name, coordinates, time zone
 * id, template and category, the component array and a one-line address. Each field is plain
 * storage with no checks, and every field except address has a setter.
 */
package com.cydevia.api.app.documents;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One store of the organisation. Fields in the JSON that this class lacks are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganisationLocation extends DefaultDocument {
    private String name;
    /**
     * Longitude first, then latitude, e.g. {-0.12, 51.5}.
     */
    private Double[] position;
    /**
     * Each element's class follows its "type" property, e.g. "CALL" gives a LocationComponentCall.
     */
    private OrganisationLocationComponent[] components;
    private String timeZoneId;
    private String templateId;
    private String category;
    /**
     * The address as one line of text, used for searching.
     */
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double[] getPosition() {
        return position;
    }

    /**
     * The array is stored by reference, so later writes to it show through getPosition.
     */
    public void setPosition(Double[] position) {
        this.position = position;
    }

    public OrganisationLocationComponent[] getComponents() {
        return components;
    }

    public void setComponents(OrganisationLocationComponent[] components) {
        this.components = components;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }
}
