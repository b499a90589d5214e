/*
 * Photo-gallery component of a location that holds image URLs and an optional default index, with
 * PHOTO_GALLERY as its type.
 */
package com.cydevia.api.app.documents;

public class LocationComponentPhotoGallery extends OrganisationLocationComponent {
    private String imageUrls[];
    public Integer defaultImageIndex = null;

    /**
     * The enum constant's string form, readable without an instance.
     */
    public static final String TYPE = Definition.Types.PHOTO_GALLERY.toString();

    public Integer getDefaultImageIndex() {
        return defaultImageIndex;
    }

    public void setDefaultImageIndex(Integer defaultImageIndex) {
        this.defaultImageIndex = defaultImageIndex;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrl) {
        this.imageUrls = imageUrl;
    }

    @Override
    public Definition.Types getTypeEnum() {
        return Definition.Types.PHOTO_GALLERY;
    }
}
