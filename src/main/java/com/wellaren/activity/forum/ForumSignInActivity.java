/*
 * Sign-in form: when the button is pressed it copies the typed user name and password into the
 * module's saved credentials and into the account store's in-memory pair, then finishes with
 * RESULT_OK so the caller reloads and signs in.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.love.doctor.app.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.UserAccount;

/** Takes a user name and password and saves them for the account; the caller signs in with them. */
public class ForumSignInActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = ((EditText) findViewById(R.id.user_name)).getText().toString();
				String password = ((EditText) findViewById(R.id.password)).getText().toString();
				ApplicationContext appContext = (ApplicationContext) getApplicationContext();
				// A missing ARG_MODULE_ID gives module 0, and getAccount creates an account for an
				// id it has not seen yet.
				UserAccount account = appContext.accountStore.getAccount(getIntent().getLongExtra("ARG_MODULE_ID", 0));
				appContext.credentialStore.setUsername(account, username);
				appContext.credentialStore.setPassword(account, password);
				appContext.accountStore.setCredentials(username, password);
				// RESULT_OK is sent whatever was typed, empty fields included, so a wrong password
				// only shows when the caller's sign-in is refused.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
