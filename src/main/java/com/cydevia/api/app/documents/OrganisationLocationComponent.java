package com.cydevia.api.app.documents;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One piece of a location's information. The "type" property names the Definition.Types constant
 * and so picks the subclass; the id ties the component to its Definition.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(name = "ADDRESS", value = LocationComponentAddress.class),
        @JsonSubTypes.Type(name = "CALL", value = LocationComponentCall.class),
        @JsonSubTypes.Type(name = "HOURS", value = LocationComponentHours.class),
        @JsonSubTypes.Type(name = "PHOTO_GALLERY", value = LocationComponentPhotoGallery.class),
        @JsonSubTypes.Type(name = "CUSTOM_CONTENT", value = LocationComponentCustomContent.class),
})
public abstract class OrganisationLocationComponent {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonIgnore
    public abstract Definition.Types getTypeEnum();

    /**
     * How the organisation shows one kind of component: its label (name), its kind (type) and its
     * place among the others (position).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Definition {
        public enum Types {
            ADDRESS, CALL, HOURS, PHOTO_GALLERY, CUSTOM_CONTENT
        }

        private String id;
        private String name;
        private Types type;
        private Integer position;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Types getType() {
            return type;
        }

        public Integer getPosition() {
            return position;
        }
    }
}
