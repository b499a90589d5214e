/*
 * Jackson binding for a response shaped {"result": {"results": [...]}}, where each entry is a
 * Data<T>. Unknown properties are ignored on the outer object only, since ListResult has no such
 * annotation.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ListResponseObject<T> {

	private ListResult<T> result;

	public ListResult<T> getResult() {
		return result;
	}

	public void setResult(ListResult<T> result) {
		this.result = result;
	}

	public static class ListResult<T> {
		private List<Data<T>> results;

		public List<Data<T>> getResults() {
			return results;
		}

		public void setResults(List<Data<T>> results) {
			this.results = results;
		}
		
	}
	
}
