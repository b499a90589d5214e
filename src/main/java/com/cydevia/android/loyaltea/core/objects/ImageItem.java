/*
 * Holds an image URL with a name and description. The fields are set once in the constructor and
 * only read afterwards, so an instance does not change once built.
 */
package com.cydevia.android.loyaltea.core.objects;

import java.io.Serializable;

/**
 * An image with its caption, passed between screens as an intent extra.
 */
public class ImageItem implements Serializable {
    /**
     * Declared explicitly so that deserializing does not depend on a computed class hash.
     */
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String name;
    private String description;

    public ImageItem(String imageUrl, String name, String description) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
