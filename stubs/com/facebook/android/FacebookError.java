/*
 * Stand-in for the Facebook SDK's FacebookError: an error object in a Graph answer.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
