/*
 * Persists each module's user name and password in a private SharedPreferences file named
 * "credentials", under keys username.<moduleId> and password.<moduleId>; the getters return null
 * until a value is set. Writes use apply, so the value is in memory at once and written to disk in
 * the background.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.data.forum.UserAccount;

/** The saved user name and password of each forum account. */
public class CredentialStore {

	private final SharedPreferences preferences;

	public CredentialStore(Context context) {
		preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
	}

	public String getUsername(UserAccount account) {
		return preferences.getString("username." + account.moduleId, null);
	}

	public void setUsername(UserAccount account, String username) {
		preferences.edit().putString("username." + account.moduleId, username).apply();
	}

	public String getPassword(UserAccount account) {
		return preferences.getString("password." + account.moduleId, null);
	}

	public void setPassword(UserAccount account, String password) {
		preferences.edit().putString("password." + account.moduleId, password).apply();
	}
}
