/*
 * Contract for serializable objects identified by a long id that can be read and set.
 */
package com.cydevia.api.app.entities;

import java.io.Serializable;

public interface Identifiable extends Serializable {
	public long getId();
	public void setId(long id);
}
