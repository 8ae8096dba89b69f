/*
 * Per-module state shared through AccountStore: forum flags arrive as strings from the server's
 * config answer, the user and session from sign-in. Each is...Enabled check returns false until a
 * config is loaded and treats only the exact string "1" as on, so "true", "0" or null all count as
 * off.
 */
package com.wellaren.data.forum;

/** A forum module's account: the forum's config and the signed-in user, if any. */
public class UserAccount {

	public final long moduleId;
	public ForumConfig forumConfig;
	public User user;
	/**
	 * Token from sign-in; signOut sends it to the server and clears it here.
	 */
	public String session;

	public UserAccount(long moduleId) {
		this.moduleId = moduleId;
	}

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean isGuestSearchEnabled() {
		return forumConfig != null && "1".equals(forumConfig.guestSearchEnabled);
	}

	public boolean isMessageEnabled() {
		return forumConfig != null && "1".equals(forumConfig.messageEnabled);
	}

	public boolean isConversationEnabled() {
		return forumConfig != null && "1".equals(forumConfig.conversationEnabled);
	}

	public boolean isRestricted() {
		return forumConfig != null && "1".equals(forumConfig.restricted);
	}

	/** The forum's flags, each "1" when on. */
	public static class ForumConfig {
		public String signUpEnabled;
		public String peopleEnabled;
		public String guestSearchEnabled;
		public String messageEnabled;
		public String conversationEnabled;
		public String restricted;
	}

	public static class User {
		public String userName;
		public String userId;
		public String avatarUrl;
	}
}
