/*
 * Wraps a response payload in a Data holder exposed as "result"; the T constructor builds the Data
 * around the value, while the other stores a given holder.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseObject<T> {
	
	public ResponseObject() {
	}
	
	public ResponseObject(Data<T> data) {
		this.result = data;
	}
	
	public ResponseObject(T data) {
		this.result = new Data<T>(data);
	}
	
	private Data<T> result;
	
	public Data<T> getResult() {
		return result;
	}
}
