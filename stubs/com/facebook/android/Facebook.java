/*
 * Stand-in for the Facebook SDK's Facebook class, which can't be had here: no network. Sign-in is
 * a plain dialog that asks for the account's name, and "me" answers that account.
 */
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
		void onError(DialogError e);
		void onCancel();
	}

	private String accessToken;
	private String userName;

	/**
	 * The app id is ignored here; the SDK's class keeps it for sign-in.
	 */
	public Facebook(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isSessionValid() {
		// Only the token counts here; the SDK also checks its expiry time.
		return accessToken != null;
	}

	/**
	 * OK with a name signs in and answers onComplete, OK with nothing typed answers onError, and
	 * Cancel answers onCancel.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		final EditText account = new EditText(activity);
		new AlertDialog.Builder(activity)
				.setTitle("Facebook: account name")
				.setView(account)
				.setPositiveButton("OK", (dialog, which) -> {
					String name = account.getText().toString().trim();
					if (name.isEmpty()) {
						listener.onError(new DialogError("No account name was given"));
						return;
					}
					accessToken = UUID.randomUUID().toString();
					userName = name;
					Bundle values = new Bundle();
					values.putString("access_token", accessToken);
					listener.onComplete(values);
				})
				.setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
				.show();
	}

	/**
	 * Answers "me" with the signed-in account's id and name, or with an error object when signed
	 * out.
	 */
	public String request(String graphPath) {
		try {
			if (!isSessionValid()) {
				return new JSONObject().put("error", new JSONObject()
						.put("type", "OAuthException")
						.put("message", "An active access token is needed to ask for " + graphPath)).toString();
			}
			return new JSONObject()
					.put("id", String.valueOf(userName.hashCode() & Integer.MAX_VALUE))
					.put("name", userName).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String logout(Context context) {
		// A fixed "true" here; the SDK returns the server's answer to ending the session.
		accessToken = null;
		userName = null;
		return "true";
	}
}
