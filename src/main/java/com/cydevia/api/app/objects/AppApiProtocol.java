package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the envelopes the API answers with. Envelope fields a subclass does not map are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AppApiProtocol {
}
