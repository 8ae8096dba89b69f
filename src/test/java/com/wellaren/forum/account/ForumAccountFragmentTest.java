/*
 * Robolectric tests of the account screen MainActivity opens: each test runs a local forum server
 * on port 8765, starts the activity, runs the main looper until loading ends, then checks the
 * Account and Forum cards' titles, rows and avatars, the screens rows open, refresh, sign-in,
 * sign-out and search. Cards are read by fixed structure: a card's first child is a vertical
 * layout whose child 0 is the header and whose later children are rows. Tests change server data
 * or the app's stores before starting the activity so the load sees them.
 */
package com.wellaren.forum.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.SearchView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.love.doctor.app.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumAccountFragmentTest {

	ForumServer server;
	ApplicationContext app;

	@Before
	public void startServer() throws Exception {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// The data path is relative, so tests must run with the project root as working directory.
		server = new ForumServer(8765, Paths.get("stubs/server/forumserver/forum.properties"));
		server.start();
	}

	@After
	public void stopServer() {
		// stop(0) closes the socket at once, freeing port 8765 for the next test's server.
		server.stop();
	}

	/**
	 * setupActivity takes the activity through its lifecycle to resumed; the load it starts
	 * completes only as waitForLoad runs the main looper.
	 */
	MainActivity start() throws InterruptedException {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		waitForLoad(activity);
		return activity;
	}

	/** Runs the main looper until the account screen's progress bar has faded out. */
	static void waitForLoad(Activity activity) throws InterruptedException {
		// Up to 1000 rounds, each advancing the paused main looper 50 ms and then sleeping 10 ms
		// of real time so the background HTTP call can finish, about 10 seconds before giving up.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (activity.findViewById(R.id.progress).getVisibility() == View.GONE)
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("The account screen did not load");
	}

	/**
	 * Row 0 of the content is the header and is skipped, so a header with two rows gives a
	 * two-item list.
	 */
	static List<String> rows(Activity activity, int card) {
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(card)).getChildAt(0);
		List<String> labels = new ArrayList<>();
		for (int i = 1; i < content.getChildCount(); i++)
			labels.add(((TextView) content.getChildAt(i).findViewById(R.id.row_label)).getText().toString());
		return labels;
	}

	/**
	 * The +1 skips the header; a label not present gives indexOf -1 and so clicks child 0, the
	 * header.
	 */
	static void tap(Activity activity, int card, String label) {
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(card)).getChildAt(0);
		content.getChildAt(rows(activity, card).indexOf(label) + 1).performClick();
	}

	static String title(Activity activity, int card) {
		return ((TextView) activity.findViewById(card).findViewById(R.id.card_header_title)).getText().toString();
	}

	/** The screen started last, which must be the given one, with the module id. */
	static Intent started(Class<?> screen) {
		// getNextStartedActivity consumes the intent, so each call checks the next activity
		// started; if none was started this fails with a NullPointerException.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
		return intent;
	}

	/**
	 * Reads the first view inside android.R.id.content, whose background must be a ColorDrawable.
	 */
	static int background(Activity activity) {
		return ((ColorDrawable) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
	}

	@Test
	public void layoutIsDarkOnlyForPrimaryBgColorDark() throws Exception {
		// Default settings give a light 0xFFEEEEEE background; setting PrimaryBgColor to DARK on
		// the shared ConfigManager before a second start gives 0xFF212121.
		assertEquals(0xFFEEEEEE, background(start()));
		app.configManager.metadata.PrimaryBgColor = "DARK";
		assertEquals(0xFF212121, background(start()));
	}

	@Test
	public void loadShowsBothCardsFromTheForumServer() throws Exception {
		MainActivity activity = start();
		assertEquals("Account", title(activity, R.id.card_account));
		// Reachable server and no saved credentials: Sign in and Sign up both show.
		assertEquals(asList("Sign in", "Sign up"), rows(activity, R.id.card_account));
		assertEquals("Forum", title(activity, R.id.card_forum));
		assertEquals(asList("People", "Statistics"), rows(activity, R.id.card_forum));
		SimpleDraweeView avatar = activity.findViewById(R.id.card_account).findViewById(R.id.card_header_ico);
		assertEquals("res:///" + R.drawable.default_avatar_light, avatar.getController().toString());
	}

	@Test
	public void failedLoadStillShowsTheCards() throws Exception {
		// With the server down no config arrives, and only Sign in and Statistics remain.
		server.stop();
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.card_account).getVisibility());
		assertEquals(asList("Sign in"), rows(activity, R.id.card_account));
		assertEquals(asList("Statistics"), rows(activity, R.id.card_forum));
	}

	@Test
	public void signUpAndPeopleRowsFollowTheForumConfig() throws Exception {
		// The server reads its data per request, so flags set before start reach the load.
		server.data.setProperty("config.signUpEnabled", "0");
		server.data.setProperty("config.peopleEnabled", "0");
		MainActivity activity = start();
		assertEquals(asList("Sign in"), rows(activity, R.id.card_account));
		assertEquals(asList("Statistics"), rows(activity, R.id.card_forum));
	}

	@Test
	public void restrictedForumHasNoPeopleRow() throws Exception {
		// restricted=1 removes People even though peopleEnabled keeps its value from the data
		// file.
		server.data.setProperty("config.restricted", "1");
		assertEquals(asList("Statistics"), rows(start(), R.id.card_forum));
	}

	@Test
	public void rowsOpenTheirScreensWithTheModuleId() throws Exception {
		MainActivity activity = start();
		tap(activity, R.id.card_forum, "People");
		started(ForumPeopleActivity.class);
		tap(activity, R.id.card_forum, "Statistics");
		started(ForumStatisticsActivity.class);
		// Sign in and Sign up are started for result with request codes 3 and 7, the codes
		// MainActivity.onActivityResult refreshes on; People and Statistics are plain starts.
		ShadowActivity host = shadowOf(activity);
		tap(activity, R.id.card_account, "Sign in");
		ShadowActivity.IntentForResult signIn = host.getNextStartedActivityForResult();
		assertEquals(ForumSignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
		assertEquals(3, signIn.requestCode);
		tap(activity, R.id.card_account, "Sign up");
		ShadowActivity.IntentForResult signUp = host.getNextStartedActivityForResult();
		assertEquals(ForumSignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
		assertEquals(7, signUp.requestCode);
		assertEquals(1L, signUp.intent.getLongExtra("ARG_MODULE_ID", 0));
	}

	@Test
	public void refreshStartsNoSecondLoadWhileOneRuns() throws Exception {
		// Without a run of the main looper the first load has not finished yet.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_refresh));
		waitForLoad(activity);
		// One load makes two requests, config then sign-in; the refresh pressed during that load
		// added none, and a refresh after it adds one.
		int requests = server.requests.get();
		assertEquals(2, requests); // config and sign-in of the one load
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_refresh));
		waitForLoad(activity);
		assertEquals(requests + 1, server.requests.get());
	}

	@Test
	public void result111ReloadsTheCards() throws Exception {
		MainActivity activity = start();
		app.accountStore.setCredentials("alice", "wonderland");
		// Request code 111 delivered straight to the fragment reloads it, and the credentials set
		// just before make that load show alice.
		activity.getSupportFragmentManager().getFragments().get(0).onActivityResult(111, Activity.RESULT_OK, null);
		waitForLoad(activity);
		assertEquals("alice", title(activity, R.id.card_account));
	}

	MainActivity signedIn() throws Exception {
		// Saves alice's credentials for module 1 before start; the tests using this expect the
		// screen to come up signed in.
		app.credentialStore.setUsername(app.accountStore.getAccount(1), "alice");
		app.credentialStore.setPassword(app.accountStore.getAccount(1), "wonderland");
		return start();
	}

	MainActivity signInThroughTheForm(String password) throws Exception {
		MainActivity activity = start();
		tap(activity, R.id.card_account, "Sign in");
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The form is built from the intent the account screen started, so it carries module id 1.
		ForumSignInActivity form = Robolectric.buildActivity(ForumSignInActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.user_name)).setText("alice");
		((EditText) form.findViewById(R.id.password)).setText(password);
		form.findViewById(R.id.sign_in).performClick();
		assertTrue(form.isFinishing());
		// Hands the form's result code back to MainActivity, matched to request code 3 recorded
		// for that intent, whose RESULT_OK triggers the refresh.
		shadowOf(activity).receiveResult(intent, shadowOf(form).getResultCode(), null);
		waitForLoad(activity);
		return activity;
	}

	@Test
	public void signInWithTheRightPasswordShowsTheUser() throws Exception {
		MainActivity activity = signInThroughTheForm("wonderland");
		assertEquals("alice", title(activity, R.id.card_account));
		assertEquals(asList("Messages", "Conversations", "Profile", "Sign out"), rows(activity, R.id.card_account));
		SimpleDraweeView avatar = activity.findViewById(R.id.card_account).findViewById(R.id.card_header_ico);
		// The avatar URL is the one the server's user data gives for alice.
		assertEquals("http://localhost:8765/avatars/alice.png", avatar.getController().toString());
	}

	@Test
	public void signInWithAWrongPasswordStaysSignedOut() throws Exception {
		// The form still finishes with RESULT_OK; the server answers the sign-in with 403, so the
		// signed-out rows stay.
		assertEquals(asList("Sign in", "Sign up"), rows(signInThroughTheForm("queen"), R.id.card_account));
	}

	@Test
	public void signedInRowsOpenTheirScreens() throws Exception {
		// Conversations goes when its flag is 0, yet People still shows for a signed-in user with
		// peopleEnabled 0.
		server.data.setProperty("config.conversationEnabled", "0");
		server.data.setProperty("config.peopleEnabled", "0");
		MainActivity activity = signedIn();
		assertEquals(asList("Messages", "Profile", "Sign out"), rows(activity, R.id.card_account));
		assertEquals(asList("People", "Statistics"), rows(activity, R.id.card_forum));
		tap(activity, R.id.card_account, "Messages");
		started(ForumMessageActivity.class);
		tap(activity, R.id.card_account, "Profile");
		Intent profile = started(ForumProfileActivity.class);
		// The profile gets the name and id from the sign-in answer; id 7 comes from the server
		// data.
		assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals("7", profile.getStringExtra("ARG_USER_ID"));
	}

	@Test
	public void signOutAsksAndOnlyYesSignsOut() throws Exception {
		MainActivity activity = signedIn();
		tap(activity, R.id.card_account, "Sign out");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button keeps the user signed in, so the title is still alice.
		assertEquals("alice", title(activity, R.id.card_account));
		tap(activity, R.id.card_account, "Sign out");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the positive button the server holds no session and the saved user name is gone.
		waitForLoad(activity);
		assertEquals(asList("Sign in", "Sign up"), rows(activity, R.id.card_account));
		assertTrue(server.sessions.isEmpty());
		assertNull(app.credentialStore.getUsername(app.accountStore.getAccount(1)));
	}

	@Test
	public void searchShowsForGuestsOnlyWhenEnabledAndSubmitsTheQuery() throws Exception {
		// Guest search is off in the default data, so no search item appears.
		assertNull(start().findViewById(R.id.menu_search));
		server.data.setProperty("config.guestSearchEnabled", "1");
		// Clears the config the first start left on the shared account so the new server flag is
		// fetched.
		app.accountStore.getAccount(1).forumConfig = null;
		ActionMenuItemView search = start().findViewById(R.id.menu_search);
		// On the default action bar the white search icon is expected.
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(search.getItemData().getIcon()).getCreatedFromResId());
		search.getItemData().expandActionView();
		((SearchView) search.getItemData().getActionView()).setQuery("cats", true);
		// Submitting "cats" starts ForumSearchActivity with module id 1 and the text in
		// ARG_SEARCH_QUERY.
		assertEquals("cats", started(ForumSearchActivity.class).getStringExtra("ARG_SEARCH_QUERY"));
	}

	@Test
	public void searchIconsAreBlackOnALightActionBarForSignedInUsers() throws Exception {
		// By the YIQ rule in ColorUtils, white scores (255·299 + 255·587 + 255·114) / 1000 = 255,
		// at least 128, so black is the contrast colour and the black search icon is expected.
		app.configManager.metadata.ActionBarBgColor = "#FFFFFF";
		ActionMenuItemView search = signedIn().findViewById(R.id.menu_search);
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(search.getItemData().getIcon()).getCreatedFromResId());
	}
}
