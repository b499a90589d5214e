package com.cydevia.api.app.documents;

import java.util.Date;

/**
 * Base of the documents the server keeps by a string id. The fields are filled from the JSON
 * through the getters' names.
 */
public abstract class DefaultDocument {
    private String id;
    private Date createdAt;
    private Date updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
