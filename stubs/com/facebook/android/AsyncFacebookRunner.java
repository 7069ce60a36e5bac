/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner, which can't be had here: no network. A
 * request is written to the Android log (tag "Facebook") on a worker thread and answered with a
 * new post id.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;
import java.util.UUID;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response);
	}

	/**
	 * The session is ignored; the SDK's runner keeps it to send requests with its token.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener) {
		new Thread(() -> {
			StringBuilder line = new StringBuilder(httpMethod + " " + graphPath);
			for (String key : new TreeSet<>(parameters.keySet())) {
				line.append(' ').append(key).append('=').append(parameters.getString(key));
			}
			Log.i("Facebook", line.toString());
			listener.onComplete("{\"id\":\"" + UUID.randomUUID() + "\"}");
		}).start();
	}
}
