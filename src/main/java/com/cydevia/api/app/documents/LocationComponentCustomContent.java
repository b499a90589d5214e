/*
 * A location component of free content text, picked for JSON whose "type" is CUSTOM_CONTENT.
 */
package com.cydevia.api.app.documents;

public class LocationComponentCustomContent extends OrganisationLocationComponent {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public Definition.Types getTypeEnum() {
        return Definition.Types.CUSTOM_CONTENT;
    }
}
