/*
 * Stand-in for the helper of the same name that Facebook's samples shipped beside the SDK: keeps
 * the session's access token and the account's name in SharedPreferences.
 */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionStore {

	private static final String KEY = "facebook-session";

	public static void save(Facebook session, Context context) {
		// Only the token is stored; the sample's save also stores its expiry.
		prefs(context).edit().putString("access_token", session.getAccessToken()).commit();
	}

	public static void saveName(String name, Context context) {
		prefs(context).edit().putString("name", name).commit();
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}
}
