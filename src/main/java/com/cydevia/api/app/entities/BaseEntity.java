package com.cydevia.api.app.entities;

import java.util.Date;

/**
 * The base class for all the entities in AppAPI system. This class focuses on how to identify an entity uniquely, via the public method {@link #equals(Object) equals} and {@link #hashCode() hashCode} 
 * Also, the generation and update of the creation time and last update time are done in this class.
 * @see #createdAt
 * @see #updatedAt
 * @see #setId(long) setId(long)
 * @see #equals(Object) equals(Object)
 * @see #hashCode() <B>hashCode()</B>
 */
public abstract class BaseEntity implements Identifiable {
	private static final long serialVersionUID = 1L;
	/**
	 * The time point of when the entity was created.
	 */
	protected Date createdAt;
	/**
	 * The time point of when the entity was last updated.
	 */
	protected Date updatedAt;
	
	/**
	 * Generate the creation time of the new BaseEntity, which is now. Also set the creation time to the update time. 
	 */
	protected void onCreate() {
		// Both fields share one Date instance until the first onUpdate assigns a new one.
		this.createdAt = this.updatedAt = new Date();
	}
	
	/**
	 * Set updatedAt to now.
	 */
	public void onUpdate() {
		this.updatedAt = new Date();
	}
	
	/**
	 * @return The time of when the entity was created.
	 */
	public Date getCreatedAt() {
		return this.createdAt;
	}
	
	private void setCreatedAt(Date date) {
		this.createdAt = date;
	}
	
	/**
	 * @return The latest time of when the entity was updated.
	 */
	public Date getUpdatedAt() {
		return this.updatedAt;
	}
	
	private void setUpdatedAt(Date date) {
		this.updatedAt = date;
	}
	
	/**
	 * Two entities with the same id will be considered to be equal, other-wise, not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality rests on the id alone. Two unsaved entities that both still have id 0 are
		// equal.
		return ((obj instanceof BaseEntity)
				&& this.getId() == ((BaseEntity)obj).getId());
	}
	/**
	 * @return The id of the entity
	 */
	@Override
	public int hashCode() {
		// The cast keeps the low 32 bits, so ids 1 and 4294967297 hash alike. Equal ids still give
		// equal hashes, as equals requires.
		return (int) this.getId();
	}
	
	/**
	 * The category of customers.
	 */
	public enum Category {
		TRM,
		/**
		 * For oem
		 */
		OEM,
		/** 
		 * For att
		 */
		ATT}
}
