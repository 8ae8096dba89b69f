/*
 * Keeps one UserAccount per module id, created on first use, and fills it from that module's forum
 * server: loadConfig stores the flags, signIn stores the user and session using the username and
 * password fields, signOut drops the session. Every call goes through request, which POSTs a UTF-8
 * form to the module URL plus "/" plus a path and parses the reply with Properties.load; any
 * status other than 200 gives null. Credentials must be set before signIn, otherwise both are sent
 * empty.
 */
package com.wellaren.manager;

import com.wellaren.data.forum.UserAccount;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The forum accounts, one a module, and the credentials to sign in with. Talks to each module's
 * forum server over HTTP: form fields go out, key=value lines come back.
 */
public class AccountStore {

	/**
	 * Held once for all modules; setCredentials writes them and signIn reads them.
	 */
	public String username;
	public String password;

	private final ConfigManager configManager;
	private final Map<Long, UserAccount> accounts = new HashMap<Long, UserAccount>();

	public AccountStore(ConfigManager configManager) {
		this.configManager = configManager;
	}

	/**
	 * Synchronized because accounts is a plain HashMap; repeated calls for one id return the same
	 * object, so fields set on it are seen by every caller.
	 */
	public synchronized UserAccount getAccount(long moduleId) {
		UserAccount account = accounts.get(moduleId);
		if (account == null) {
			account = new UserAccount(moduleId);
			accounts.put(moduleId, account);
		}
		return account;
	}

	public boolean hasCredentials() {
		return username != null && password != null;
	}

	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void loadConfig(long moduleId) throws IOException {
		Properties answer = request(moduleId, "config", "");
		// A refused config is an error here, whereas in signIn a refusal only means wrong
		// credentials.
		if (answer == null)
			throw new IOException("The forum server refused its config");
		UserAccount.ForumConfig config = new UserAccount.ForumConfig();
		config.signUpEnabled = answer.getProperty("signUpEnabled");
		config.peopleEnabled = answer.getProperty("peopleEnabled");
		config.guestSearchEnabled = answer.getProperty("guestSearchEnabled");
		config.messageEnabled = answer.getProperty("messageEnabled");
		config.conversationEnabled = answer.getProperty("conversationEnabled");
		config.restricted = answer.getProperty("restricted");
		getAccount(moduleId).forumConfig = config;
	}

	/** Signs in with the credentials held here; when the server refuses them the user stays signed out. */
	public void signIn(long moduleId) throws IOException {
		// encode turns a null field into an empty string, so with no credentials the body is
		// "username=&password=".
		Properties answer = request(moduleId, "signin", "username=" + encode(username) + "&password=" + encode(password));
		// A refusal leaves any user and session already on the account as they were.
		if (answer == null)
			return;
		UserAccount.User user = new UserAccount.User();
		user.userName = answer.getProperty("userName");
		user.userId = answer.getProperty("userId");
		user.avatarUrl = answer.getProperty("avatarUrl");
		UserAccount account = getAccount(moduleId);
		account.session = answer.getProperty("session");
		account.user = user;
	}

	/** Ends the account's session on the server; true when the server ended one. */
	public boolean signOut(long moduleId) {
		UserAccount account = getAccount(moduleId);
		String session = account.session;
		// Cleared before the request, so the account loses its session even when the server call
		// fails.
		account.session = null;
		try {
			// With no session no request is made and false is returned; otherwise true only on a
			// 200 answer.
			return session != null && request(moduleId, "signout", "session=" + encode(session)) != null;
		} catch (IOException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/** The server's answer to the form, or null when it refuses. */
	private Properties request(long moduleId, String path, String form) throws IOException {
		// Settings key module.<id>.url; for id 1 and path "config" this is that value followed by
		// "/config". A missing key gives "null/config", which new URL rejects with
		// MalformedURLException, an IOException.
		URL url = new URL(configManager.settings.getProperty("module." + moduleId + ".url") + "/" + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			// Output is enabled on every call, so each request is a POST, even the empty form sent
			// for config.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
			// A server that cannot be reached makes getResponseCode throw, and that IOException
			// goes to the caller.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			Properties answer = new Properties();
			try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				answer.load(in);
			}
			return answer;
		} finally {
			// Runs on every path, including the early null return and any thrown exception.
			connection.disconnect();
		}
	}

	private static String encode(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
