/*
 * Exposes a tag record held in the BaseObject key-value store: each getter and setter reads or
 * writes the entry keyed by the matching COLUMN_NAMES constant's name. Child tags are stored as
 * one serialized MessagingTag array, and tagged and order are read with null passed as the
 * fallback argument.
 */
package com.cydevia.api.app.objects;

public class MessagingTag extends BaseObject{

	private static final long serialVersionUID = -5957345587136730507L;
	
	public MessagingTag(){
		super();
	}
	
	/**
	 * The constant names, leading underscores included, are the literal store keys, so renaming a
	 * constant changes which entry is read or written.
	 */
	public static enum COLUMN_NAMES {
		_id
		,objectId
		,createdAt
		,updatedAt
		,name
		,description
		,tagged
		,_order
		,childTags
	}
	
	public String getName(){
		return this.getString(COLUMN_NAMES.name.toString());
	}
	
	public void setName(String name){
		this.put(COLUMN_NAMES.name.toString(), name);
	}
	
	public String getDescription(){
		return this.getString(COLUMN_NAMES.description.toString());
	}
	
	public void setDescription(String description){
		this.put(COLUMN_NAMES.description.toString(), description);
	}
	
	public Boolean isTagged(){
		return this.getBoolean(COLUMN_NAMES.tagged.toString(), null);
	}
	
	public void setTagged(Boolean tagged){
		this.put(COLUMN_NAMES.tagged.toString(), tagged);
	}
	
	/**
	 * Casts whatever Serializable sits under childTags, so a stored value of any other type makes
	 * this cast throw ClassCastException.
	 */
	public MessagingTag[] getChildTags(){
		return (MessagingTag[]) this.getSerializable(COLUMN_NAMES.childTags.toString());
	}
	
	public void setChildTags(MessagingTag[] childTags){
		this.put(COLUMN_NAMES.childTags.toString(), childTags);
	}
	
	public void setOrder(Integer order) {
		this.put(COLUMN_NAMES._order.toString(), order);
	}
	
	public Integer getOrder() {
		return this.getInt(COLUMN_NAMES._order.toString(), null);
	}
}
