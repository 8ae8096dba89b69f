/*
 * Shows a forum module's account screen as two cards, one with account actions and one with forum
 * browsing, and opens the matching forum activity when a row is tapped. onActivityCreated reads
 * the module id and account, hides both cards, and starts a LoadCardsTask; that task loads the
 * forum config and signs in if needed in the background, then builds and shows both cards. The
 * rows each card offers depend on the account state read while the card is built. The options menu
 * adds refresh and search, and sign-out clears the stored credentials before running SignOutTask.
 * The string "DARK" in PrimaryBgColor selects the dark layouts and colors, and any other value
 * selects the light ones.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.UserAccount;
import com.wellaren.forum.AppFragment;
import com.wellaren.task.BackgroundTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.love.doctor.app.R;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own SearchView, so a submitted query opens the search screen for this module.
 */
public final class ForumAccountFragment  extends AppFragment implements  SearchView.OnCloseListener, SearchView.OnQueryTextListener {

	/**
	 * Read from the "ARG_MODULE_ID" argument, and passed under the same key to every activity this
	 * fragment starts.
	 */
	protected long moduleId;
	protected ApplicationContext appContext;

	/**
	 * Both card views start hidden and become visible only after a load completes.
	 */
	private CardViewNative forumCard;
	private CardViewNative accountCard;
	
	/**
	 * Kept so onQueryTextSubmit can collapse the search action view after starting a search.
	 */
	protected MenuItem searchItem = null;
	private SearchView searchView;
	
	/**
	 * Fetched once per onActivityCreated from the account store and shared by the menu, the
	 * background tasks and every card; its state at build time decides which rows appear.
	 */
	private UserAccount account;

	public ForumAccountFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag, onCreateOptionsMenu is not called for the fragment.
		this.setHasOptionsMenu(true);

		appContext = (ApplicationContext) getActivity()
				.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = null;
		// Only the exact value "DARK" picks the dark layout; anything else falls back to the light
		// one.
		if (appContext.configManager.metadata.PrimaryBgColor.equals("DARK")) {
			root = inflater.inflate(R.layout.forum_account_dark, null);
		} else {
			root = inflater.inflate(R.layout.forum_account_light, null);
		}

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() must carry this key, or the module id defaults to 0 and every lookup uses
		// that id.
		this.moduleId = this.getArguments().getLong("ARG_MODULE_ID");
		account = appContext.accountStore.getAccount(moduleId);
		
		// The cards are looked up in the activity's view hierarchy rather than the fragment root,
		// so the activity must contain both ids.
		accountCard = getActivity().findViewById(R.id.card_account);
		accountCard.setVisibility(View.GONE);
		forumCard = getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);

		// Replaces any earlier task reference; refresh and onActivityResult check or reuse this
		// same field.
		loadTask = new LoadCardsTask();
		loadTask.execute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflate the menu items for use in the action bar
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		// Any exception here, including one from account still being null, is logged and leaves
		// the menu as inflated.
		try {
			MenuItem refresh = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);
			// Search is offered only to a signed-in user or where guest search is allowed, and
			// only inside MainActivity. A guest without guest search gets no search item.
			if ((account.isGuestSearchEnabled() || account.isSignedIn()) && getActivity() instanceof MainActivity) {
				searchItem.setVisible(true);

				searchView = (SearchView) searchItem.getActionView();
				try {
						searchView.setIconifiedByDefault(true);
						searchView.setQueryHint(getString(R.string.search_hint));

						// Without a SearchManager, searchable info is not set, but the query
						// listener below still handles submissions.
						SearchManager manager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
						if (manager != null) {
							SearchableInfo info = manager.getSearchableInfo(getActivity().getComponentName());
							searchView.setSearchableInfo(info);
						}
						searchView.setOnQueryTextListener(this);
						searchView.setOnCloseListener(this);
				} catch (Exception e) {
							ErrorLogger.log(e);
				}			
							
				// Icons follow the action bar contrast. If getContrastColor returns white for the
				// configured ActionBarBgColor, white icons are used; any other result gives black
				// icons.
				if (ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.metadata.ActionBarBgColor)) == Color.WHITE) {
					refresh.setIcon(R.drawable.ic_refresh_white_24dp);
					searchItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refresh.setIcon(R.drawable.ic_refresh_black_24dp);
					searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			} else {
				searchItem.setVisible(false);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// A refresh starts a new load only when none exists or the last one has FINISHED, so
			// repeated taps do not stack loads.
			if (loadTask == null || loadTask.status == BackgroundTask.Status.FINISHED) {
				loadTask = new LoadCardsTask();
				loadTask.execute();
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 reloads both cards unconditionally, even if a load is still running.
		if (requestCode == 111) {

			loadTask = new LoadCardsTask();
			loadTask.execute();
		}
	}

	@Override
	public boolean onClose() {
		// Returning false lets SearchView run its default close handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Intent searchIntent = new Intent(appContext, ForumSearchActivity.class);
		searchIntent.putExtra("ARG_MODULE_ID", moduleId);
		searchIntent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(searchIntent);
		// Collapses the expanded search view so the action bar is back to its icon state when the
		// user returns.
		searchItem.collapseActionView();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to SearchView's default handling; searching happens
		// only on submit.
		return false;
	}

	/**
	 * Shared handle for the current load; refresh reads its status to avoid starting a second one.
	 */
	private LoadCardsTask loadTask;
	/**
	 * Loads the config and signs in off the main thread, then rebuilds both cards. The load result
	 * is not checked, so the cards are built from whatever account state exists after the attempt.
	 */
	private final class LoadCardsTask extends BackgroundTask {
		@Override
		protected Object doInBackground() {
			return loadAccount();
		}

		@Override
		protected void onPostExecute(Object result) {
			// Skips all view work if the fragment was detached while the load ran, since
			// getActivity and getView would no longer be usable.
			if (isAdded()) {
				AccountCard accountCardContent = new AccountCard(appContext);
				accountCardContent.w();
				// Only the first load attaches content with setCard. Once the view already holds a
				// card, the new content goes through the view's a method instead.
				if (accountCard.getCard() == null) {
					accountCard.setCard(accountCardContent);
				} else {
					accountCard.a(accountCardContent);
				}
				accountCard.setVisibility(View.VISIBLE);
				
				ForumBrowseCard forumCardContent = new ForumBrowseCard(appContext);
				forumCardContent.w();
				if (forumCard.getCard() == null) {
					forumCard.setCard(forumCardContent);
				} else {
					forumCard.a(forumCardContent);
				}
				
				forumCard.setVisibility(View.VISIBLE);
				// The search item depends on the loaded account, so the menu is built again.
				getActivity().supportInvalidateOptionsMenu();
				
				// The progress bar is hidden only when the fragment still has a root view;
				// failures are logged rather than thrown.
				try {
					if (getView() != null) {
						ProgressBar p = getView().findViewById(
								R.id.progress);
						
						Animation fadeOut = AnimationUtils.loadAnimation(
								getActivity(), R.anim.fade_out_fast);
						// A view animation does not change visibility by itself, so the listener
						// sets the bar to GONE when the fade ends; otherwise it would reappear.
						fadeOut.setAnimationListener(new ProgressHideListener(p));
						p.startAnimation(fadeOut);
					}

				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
		
		@Override
		protected void onPreExecute() {
			// Shows the progress bar before the background work starts; a missing view is logged
			// instead of aborting the task.
			try {
				getView().findViewById(R.id.progress)
						.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		/**
		 * Returns true only if config loading and any needed sign-in finish without an exception.
		 * Each failure is logged and yields false.
		 */
		private Boolean loadAccount() {
			boolean result = false;
			try {
				// The config is loaded only once per account; later loads reuse the cached
				// forumConfig.
				if (account.forumConfig == null)
					appContext.accountStore.loadConfig(moduleId);
				if (account.user == null) {
					// If the account store has no credentials yet, it is given the saved username
					// and password for this account first, so signIn has something to use.
					if (!appContext.accountStore.hasCredentials()) {
						String username = appContext.credentialStore.getUsername(account);
						String password = appContext.credentialStore.getPassword(account);
						appContext.accountStore.setCredentials(username, password);
					}
					// Sign-in runs only when no user is attached. A refresh after a successful
					// sign-in therefore does not sign in again.
					appContext.accountStore.signIn(moduleId);
				}
				result = true;
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			return result;
		}
	}

	/**
	 * Runs the network sign-out off the main thread after the dialog has already cleared the local
	 * user and saved credentials.
	 */
	private final class SignOutTask extends BackgroundTask {
		/**
		 * Holds the value returned by accountStore.signOut for this task.
		 */
		private boolean signedOut;
		
		private SignOutTask() {
		}

		@Override
		protected Object doInBackground() {
			// The in-memory username and password on the account store are cleared after the
			// sign-out call, so the next load must take credentials from credentialStore.
			signedOut = appContext.accountStore.signOut(moduleId);
			appContext.accountStore.username = null;
			appContext.accountStore.password = null;
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (!ForumAccountFragment.this.isAdded())
					return;
					
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		@Override
		protected void onCancelled() {
	
		}

		@Override
		protected void onPreExecute() {
		}

	}

	/**
	 * Account card whose header shows the user name and avatar when signed in, with action rows
	 * chosen from the sign-in state and enabled features.
	 */
	public final class AccountCard extends a_2 {
		private List<c_2> items;

		public AccountCard(Context context) {
			super(context);
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			AccountHeaderCard header = new AccountHeaderCard(v);
			// A signed-in user with an empty userName still gets the generic "account" title and
			// no avatar URL.
			if (account.isSignedIn() && !TextUtils.isEmpty(account.user.userName)) {
				header.A = account.user.userName;
				header.avatarUrl = account.user.avatarUrl;
			} else {
				header.A = getString(R.string.account);
			}
			return header;
		}

		@Override
		protected void b() {
			this.a(false);
		}

		@Override
		protected List<c_2> c() {
			// Rebuilds the row list on every call, in a fixed order. For example, a guest on a
			// forum whose signUpEnabled is "1" gets Sign in and Sign up, while a signed-in user
			// with messages but no conversations gets Messages, Profile and Sign out.
			items = new ArrayList<c_2>();

			if (!account.isSignedIn()) {
				AccountRow row = new AccountRow(this);
				row.title = getString(R.string.sign_in);
				row.action = "SIGNIN";
				row.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(row);
			}

			// Sign-up requires a loaded forumConfig whose signUpEnabled is exactly "1"; a null
			// config or any other value hides the row.
			if (!account.isSignedIn()
					&& (account.forumConfig != null && account.forumConfig.signUpEnabled != null && account.forumConfig.signUpEnabled
							.equals("1"))) {
				AccountRow row = new AccountRow(this);
				row.title = getString(R.string.sign_up);
				row.action = "SIGNUP";
				row.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(row);
			}
			
			if (account.isSignedIn() && account.isMessageEnabled()) {
				AccountRow row = new AccountRow(this);
				row.title = getString(R.string.messages);
				row.action = "MESSAGE";
				row.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(row);
			}
			
			if (account.isSignedIn() && account.isConversationEnabled()) {
				AccountRow row = new AccountRow(this);
				row.title = getString(R.string.conversations);
				row.action = "CONVERSATION";
				row.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(row);
			}
			
			if (account.isSignedIn()) {
				AccountRow row = new AccountRow(this);
				row.title = getString(R.string.profile);
				row.action = "PROFILE";
				row.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(row);
			}
			
			if (account.isSignedIn()) {
				AccountRow row = new AccountRow(this);
				row.title = getString(R.string.sign_out);
				row.action = "SIGNOUT";
				row.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(row);

			}

			return items;
		}

		/**
		 * Header that loads the avatar into card_header_ico and sets the title text from A in the
		 * theme's title color.
		 */
		public final class AccountHeaderCard extends it.gmariotti.cardslib.library.a.i {
			public String avatarUrl;

			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView avatarImageView = view
							.findViewById(R.id.card_header_ico);
					if (avatarImageView != null) {
						try {
							// An empty or null avatarUrl shows the default avatar for the current
							// theme; otherwise the URL is parsed and loaded. Errors while building
							// the image controller are logged and leave the image as is.
							if (TextUtils.isEmpty(avatarUrl)) {
								if (appContext.configManager.metadata.PrimaryBgColor
										.equals("DARK")) {
									avatarImageView.setController(com.facebook.drawee.a.a.a_2.a.b()
											.a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_dark)
													.a())
											.a(false)
											.a(avatarImageView.getController())
											.c());
								} else {
									avatarImageView.setController(com.facebook.drawee.a.a.a_2.a.b()
											.a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_light)
													.a())
											.a(false)
											.a(avatarImageView.getController())
											.c());
								}
							} else {
								avatarImageView.setController(com.facebook.drawee.a.a.a_2.a.b()
										.a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(avatarUrl))
												.a())
										.a(false)
										.a(avatarImageView.getController())
										.c());
							}

						} catch (Exception e) {
							ErrorLogger.log(e);
						}
					}

					TextView t = view
							.findViewById(R.id.card_header_title);
					if (t != null) {
						t.setText(A);
						if (appContext.configManager.metadata.PrimaryBgColor.equals("DARK")) {
							t.setTextColor(appContext.getResources().getColor(
									R.color.theme_dark_title));
						} else {
							t.setTextColor(appContext.getResources().getColor(
									R.color.theme_light_title));
						}
					}
				}
			}
		}

		/**
		 * One tappable row. The action string decides which screen its click listener opens, and
		 * the listener is attached in the constructor so each row carries its own.
		 */
		public final class AccountRow extends a_3 {
			public String title;
			public String subtitle;
			public int iconRes;
			public String action;

			public AccountRow(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				a(new d_2() {
					@Override
					public void a(c_2 cardItem) {
						AccountRow item = (AccountRow) cardItem;
						if (item.action.equals("MESSAGE")) {
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						}  else if (item.action.equals("CONVERSATION")) {
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("SETTINGS")) {
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PROFILE")) {
							// Sign-in is checked again at click time because the row was built
							// from an earlier account state; without a user, tapping Profile does
							// nothing.
							if (account.isSignedIn()) {
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID",
										moduleId);
								intent.putExtra("ARG_USER_NAME",
										account.user.userName);
								intent.putExtra("ARG_USER_ID",
										account.user.userId);
								appContext.startActivity(intent);
							}
						} else if (item.action.equals("SIGNIN")) {
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Sign-in and sign-up start through the hosting activity with request
							// codes 3 and 7, so their results go to that activity.
							getActivity().startActivityForResult(intent, 3);
						} else if (item.action.equals("SIGNUP")) {
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							getActivity().startActivityForResult(intent, 7);
						} else if (item.action.equals("SIGNOUT")) {
							// Sign-out asks for confirmation first; choosing "no" only dismisses
							// the dialog.
							new AlertDialog.Builder(getActivity()).setIcon(
									android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.sign_out_prompt))
							.setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Clears the user and the saved credentials right
											// away, so later card builds and loads treat the
											// account as signed out before the server call
											// finishes.
											account.user = null;
											appContext.credentialStore
													.setUsername(account, null);
											appContext.credentialStore
													.setPassword(account, null);
											// The cast assumes the host is MainActivity; any other
											// host throws ClassCastException here.
											new SignOutTask().execute();
											((MainActivity) getActivity())
													.refreshNavigation();
										}
									}).setNegativeButton(getString(R.string.no), null).show();

						}
					}
				});
			}
		}

		@Override
		public View a(c_2 listObject, View view) {
			// Binds a row into the theme's row layout, which must contain row_label, row_value and
			// icon.
			TextView label = view.findViewById(R.id.row_label);
			TextView value = view.findViewById(R.id.row_value);
			ImageView icon = view.findViewById(R.id.icon);
			
			AccountRow item = (AccountRow) listObject;
			label.setText(item.title);
			value.setText(item.subtitle);
			icon.setImageResource(item.iconRes);
			// Every row icon gets the same fixed tint at alpha 200 of 255, whatever its drawable.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return view;
		}

		@Override
		public int d() {
			// Row layout chosen by theme, with the same "DARK" rule used for the root layout.
			if (appContext.configManager.metadata.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

	}

	/**
	 * Forum browsing card with a fixed "forum" title, a People row when allowed, and a Statistics
	 * row that is always present, so it has one or two rows.
	 */
	public final class ForumBrowseCard extends a_2 {
		private List<c_2> items;

		public ForumBrowseCard(Context context) {
			super(context);
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			BrowseHeaderCard header = new BrowseHeaderCard(v);

			header.A = getString(R.string.forum);

			return header;
		}

		@Override
		protected void b() {
			this.a(false);
		}

		@Override
		protected List<c_2> c() {
			items = new ArrayList<c_2>();
			// Requires a loaded config and an unrestricted account, and then either peopleEnabled
			// equal to "1" or a signed-in user. For example, a guest with peopleEnabled "0" sees
			// no People row, while a signed-in user with the same config does.
			boolean showPeople = account.forumConfig != null && !account.isRestricted() && !((account.forumConfig.peopleEnabled == null || !account.forumConfig.peopleEnabled.equals("1")) && !account.isSignedIn());
			
			if (showPeople) {
				BrowseRow row = new BrowseRow(this);
				row.title = getString(R.string.people);
				row.action = "PEOPLE";
				row.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(row);
			}
			
			BrowseRow row = new BrowseRow(this);
			row.title = getString(R.string.statistics);
			row.action = "STATISTICS";
			row.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(row);

			return items;
		}

		/**
		 * Same header layout as the account card, but the icon view is hidden whenever no avatar
		 * URL is set.
		 */
		public final class BrowseHeaderCard extends it.gmariotti.cardslib.library.a.i {
			public String avatarUrl;

			public BrowseHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView avatarImageView = view
							.findViewById(R.id.card_header_ico);
					if (avatarImageView != null) {
						if (TextUtils.isEmpty(avatarUrl)) {
							avatarImageView.setVisibility(View.GONE);
						} else {
							try {
								avatarImageView.setController(com.facebook.drawee.a.a.a_2.a.b()
										.a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(avatarUrl))
												.a())
										.a(false)
										.a(avatarImageView.getController())
										.c());

							} catch (Exception e) {
								ErrorLogger.log(e);
							}
						}
					}

					TextView t = view
							.findViewById(R.id.card_header_title);
					if (t != null) {
						t.setText(A);
						if (appContext.configManager.metadata.PrimaryBgColor.equals("DARK")) {
							t.setTextColor(appContext.getResources().getColor(
									R.color.theme_dark_title));
						} else {
							t.setTextColor(appContext.getResources().getColor(
									R.color.theme_light_title));
						}
					}
				}
			}
		}

		/**
		 * Browse row whose click listener opens People or Statistics for this module based on the
		 * action string.
		 */
		public final class BrowseRow extends a_3 {
			public String title;
			public String subtitle;
			public int iconRes;
			public String action;

			public BrowseRow(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				a(new d_2() {
					@Override
					public void a(c_2 cardItem) {
						BrowseRow item = (BrowseRow) cardItem;
						if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("STATISTICS")) {
							Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} 

					}
				});
			}
		}

		@Override
		public View a(c_2 listObject, View view) {
			// Binding is the same as for account rows: title, subtitle, icon and the fixed tint.
			TextView label = view.findViewById(R.id.row_label);
			TextView value = view.findViewById(R.id.row_value);
			ImageView icon = view.findViewById(R.id.icon);
			
			BrowseRow item = (BrowseRow) listObject;
			label.setText(item.title);
			value.setText(item.subtitle);
			icon.setImageResource(item.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));
			
			return view;
		}

		@Override
		public int d() {
			if (appContext.configManager.metadata.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

	}

	/**
	 * Hides the given progress bar once its fade-out animation finishes.
	 */
	final class ProgressHideListener implements Animation.AnimationListener {
		private ProgressBar progressBar;
		
		public ProgressHideListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs at the end of the fade, so the bar stays drawn for the whole animation and then
			// stops taking layout space.
			progressBar.setVisibility(View.GONE);
		}
	}
}
