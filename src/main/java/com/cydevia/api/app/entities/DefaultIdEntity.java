package com.cydevia.api.app.entities;

/**
 * An entity identified by a plain numeric id, kept in this class. The creation and update times
 * come from {@link BaseEntity}.
 */
public abstract class DefaultIdEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long id;

	/**
	 * @return the id of the entity
	 */
	@Override
	public long getId() {
		return id;
	}

	/**
	 * Set the id of the entity.
	 * @param id
	 */
	@Override
	public void setId(long id) {
		this.id = id;
	}
}
