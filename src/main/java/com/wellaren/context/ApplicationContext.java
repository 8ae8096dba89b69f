/*
 * Application subclass that builds the shared settings, account store and credential store once
 * when the process starts; the ConfigManager is created first because the AccountStore reads
 * module URLs from it.
 */
package com.wellaren.context;

import android.app.Application;

import com.wellaren.manager.AccountStore;
import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.CredentialStore;

public class ApplicationContext extends Application {

	public ConfigManager configManager;
	public AccountStore accountStore;
	public CredentialStore credentialStore;

	@Override
	public void onCreate() {
		super.onCreate();
		configManager = new ConfigManager(this);
		accountStore = new AccountStore(configManager);
		credentialStore = new CredentialStore(this);
	}
}
