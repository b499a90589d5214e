package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One question and answer of the loyalty programme's help.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class LoyaltyFaq implements Serializable {
	private static final long serialVersionUID = 1L;

	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
