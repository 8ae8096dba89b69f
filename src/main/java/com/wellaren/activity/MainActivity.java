package com.wellaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;

/** Opens the account screen of the forum module that the app's settings name. */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			showAccount();
	}

	/** Rebuilds the options menu and the account screen after the user signed in or out. */
	public void refreshNavigation() {
		supportInvalidateOptionsMenu();
		showAccount();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account screen starts sign-in (3) and sign-up (7) from this activity.
		if ((requestCode == 3 || requestCode == 7) && resultCode == RESULT_OK)
			refreshNavigation();
	}

	private void showAccount() {
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", Long.parseLong(appContext.configManager.settings.getProperty("forumModuleId")));
		Fragment fragment = new ForumAccountFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
