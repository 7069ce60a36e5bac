/*
 * Stand-in for the Facebook SDK's Util, with the one member the app calls.
 */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/**
	 * Parses a Graph answer; an answer holding an error object throws FacebookError.
	 */
	public static JSONObject parseJson(String response) throws JSONException {
		// The SDK's version also handles bare true and false answers.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.getJSONObject("error").getString("message"));
		}
		return json;
	}
}
