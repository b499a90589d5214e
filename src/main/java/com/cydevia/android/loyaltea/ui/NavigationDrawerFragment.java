/*
 * Builds and drives the navigation drawer. The menu list is built from the stored AppCampaign's
 * feature list, and each entry points at one of five content fragments. Picking an entry shows
 * that fragment in R.id.container, hides the previous one, updates the action bar and posts a
 * NavItemSelectedEvent. The selected position is kept in mCurrentSelectedPosition, saved to the
 * instance bundle and to SharedPreferences, and restored in onCreate; onCreateView builds the menu
 * and makes the first selection, and onResume may override it from the launching intent. The host
 * activity must call setUp to attach the DrawerLayout and toggle, and bus events refresh badge
 * counts or rebuild the menu when the campaign changes.
 */
package com.cydevia.android.loyaltea.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.ui.NavDrawerItem;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.UiHelper;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.android.loyaltea.events.AppCampaignUpdatedEvent;
import com.cydevia.android.loyaltea.events.NavItemSelectedEvent;
import com.cydevia.android.loyaltea.events.NotificationEvent;
import com.cydevia.android.loyaltea.events.RequestChangeScreenEvent;
import com.cydevia.android.loyaltea.ui.fragment.BackButtonSensible;
import com.cydevia.android.loyaltea.ui.fragment.CouponFragment;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment;
import com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment;
import com.cydevia.android.loyaltea.ui.fragment.MultiStoreInformationFragment;
import com.cydevia.android.loyaltea.ui.fragment.NotificationCountable;
import com.cydevia.android.loyaltea.ui.fragment.SettingsFragment;
import com.cydevia.android.loyaltea.ui.fragment.StartableByNotification;
import com.cydevia.android.loyaltea.util.UIUtils;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.AppConfiguration;
import com.cydevia.api.app.objects.loyaltea.LoyalTeaConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	/**
	 * A value of -1 means nothing is selected; selectItem, getCurrentFragment and onEvent all
	 * treat a negative value as no selection.
	 */
	private int mCurrentSelectedPosition = -1;
	/**
	 * Set only when state came from a bundle; together with mUserLearnedDrawer it decides in setUp
	 * whether the drawer is peeked open.
	 */
	private boolean mFromSavedInstanceState;
	private boolean mUserLearnedDrawer;
	@Inject
	protected SharedPreferences prefs;

	@Inject
	protected CouponFragment frag1;
	@Inject
	protected LoyaltyBaseFragment frag2;
	@Inject
	protected MessagesSlidingPaneFragment frag3;
	protected MultiStoreInformationFragment frag4;
	protected SettingsFragment frag5;

	private NavDrawerListAdapter adapter;

	private ArrayList<NavDrawerItem> navDrawerItems;
	Menu menu;

	@Inject
	ObjectPersistenceManager opm;
	/**
	 * Raised when the menu could not be built, because there was no activity or no stored
	 * campaign; onResume clears it and builds again.
	 */
	boolean isNeedToRebuildNavMenu = false;

	private CharSequence title = null;

	// 스피너에서 백버튼을 만났을때 예외적으로 백버튼을 구현해야 한다.(스피너도 폴더생성시 백버튼을 사용하기 때문에)
	List<Integer> fragmentHistory = new ArrayList<Integer>(); // 이전 프래그먼트 index 넣는
																// list
	Handler handler = new Handler();

	public NavigationDrawerFragment() {
		super();
		new MultiStoreInformationFragment();
		frag4 = MultiStoreInformationFragment.newInstance(null, null);
		frag5 = new SettingsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the drawer.
		mUserLearnedDrawer = prefs.getBoolean(
				"navigation_drawer_learned", false);

		// A bundle wins over preferences: after recreation the bundle's position is used (0 if the
		// key is absent), otherwise the position stored by onStop, or -1 on a first run.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(
					"selected_navigation_drawer_position", 0);
			mFromSavedInstanceState = true;
		} else {
			mCurrentSelectedPosition = prefs.getInt(
					"selected_navigation_drawer_position", -1);
		}
	}

	/**
	 * Persisted under the same key that onCreate reads and onDrawerOpened writes, so a true value
	 * stops setUp from peeking the drawer on later starts.
	 */
	public void setUserLearnedDrawer(boolean learned) {
		mUserLearnedDrawer = learned;
		prefs.edit().putBoolean("navigation_drawer_learned",
				mUserLearnedDrawer).apply();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(
				R.layout.navigation_drawer, container, false);
		mDrawerListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						selectItem(position);
					}
				});

		// navDrawerItems is still null on the first pass; buildNavMenu below creates the list and
		// hands it to the adapter through update.
		adapter = new NavDrawerListAdapter(getActivity(), navDrawerItems);
		mDrawerListView.setAdapter(adapter);

		buildNavMenu();

		
		// This checks the restored position before the menu is known; the selectItem calls below
		// apply the final choice.
		mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
		
		boolean forceDefaultSelected = false ;
		// default screen 설정이 반영되도록 코드 추가 .
		String defaultScreenName = prefs.getString(
				getString(R.string.pref_key_default_screen),
				getString(R.string.recently_used));
		
		AppCampaign existingApp = opm.read(AppCampaign.class);
		if (existingApp != null) {
			String appFeaturesConfMap = existingApp.getAppFeaturesConfiguration();

			String items[] = getResources().getStringArray(R.array.settings_default_screen_items);
			CharSequence values[] = SettingsFragment.getEntries(items, appFeaturesConfMap);

			// A default screen from preferences takes priority over the restored position. Entry i
			// of values maps to nav position i - 1, so entry 0 is never matched; for example, a
			// match at i = 2 selects position 1.
			int rest = values.length;
			for (int i = 1; i < rest; i++) {
				CharSequence itemString = values[i];
				if (itemString.equals(defaultScreenName)) {
					forceDefaultSelected = true ;
					selectItem(i - 1);
					break;
				}
			}
		} // end if

		// Otherwise the previous position is restored, falling back to the first item when none
		// was stored.
		if(!forceDefaultSelected) {

			Ln.d("currentSelectedPosition="+mCurrentSelectedPosition);
			
			if(mCurrentSelectedPosition == -1){
				selectItem(0);
			}else{
				selectItem(mCurrentSelectedPosition);
			}
		}
		

		return mDrawerListView;
	}

	/**
	 * Refills navDrawerItems in place, so the adapter keeps working on the same list object.
	 * Without an activity nothing is built, and the flag defers the build to onResume.
	 */
	private void buildNavMenu() {
		Activity activity = getActivity();
		if (activity == null) {// fragment not exists
			isNeedToRebuildNavMenu = true;// fragment활성화될때 nav 메뉴 만들기 받드시 진행해야함.
		} else {

			if (navDrawerItems == null) {
				navDrawerItems = new ArrayList<NavDrawerItem>();
			} else {
				navDrawerItems.clear();
			}

			// Slot order matters: featureToIndex returns 0 to 3 for the first four, and index 4 is
			// always the Settings fragment.
			Fragment[] allMenuFrags = new Fragment[] { frag1, frag2, frag3,
					frag4, frag5 };
			String navMenuTitles[] = getResources().getStringArray(
					R.array.nav_drawer_items);
			TypedArray navMenuIcons = getResources().obtainTypedArray(
					R.array.nav_drawer_icons);

			AppCampaign existingApp = opm.read(AppCampaign.class);

			if (existingApp != null) {

				try {
					final LoyalTeaConfiguration loyalteaConfig = existingApp.getConfigurationAsMap(
							ContentProviderModule.mapper,
							LoyalTeaConfiguration.class);
					final AppConfiguration.AppFeature[] feats = loyalteaConfig
							.getAppFeatures();

					// Items follow the order of the campaign's feature list, not the slot order,
					// and each item's id is its loop index. For example, features [Loyalty,
					// Coupons] give item 0 pointing at frag2 and item 1 at frag1.
					int len = feats.length;
					for (int i = 0; i < len; i++) {
						String key = feats[i].getFeature();
						String navitem = feats[i].getName();
						int navIndex = featureToIndex(key);
						
						// A missing or empty feature name falls back to the built-in title for
						// that slot.
						if(feats[i].getName() == null || "".equals(feats[i].getName()) ){
							navitem = navMenuTitles[navIndex];
						}

						Fragment frag = allMenuFrags[navIndex];
						createNavMenuItem(navitem, navMenuIcons.getResourceId(
								navIndex, 0), frag, i);
					} // end for

					// create Settings;

					int appendIndex = 4;
					// Settings is always appended last, at position len; with three features it
					// becomes item 3 and reads its badge from the preference key "3".
					Fragment settingsFrag = allMenuFrags[appendIndex];
					createNavMenuItem(navMenuTitles[appendIndex], navMenuIcons.getResourceId(
							appendIndex, 0), settingsFrag, len);
						// end create settings
				} catch (IOException e) {
					// ERROR CASE
					Toaster.showLong(getActivity(), "Menu format error.");

				}
			} else {
				// ERROR CASE
				isNeedToRebuildNavMenu = true; // 이 플래그를 올리는 이유는 , fragment가 떠
												// 있을때 메뉴를 반드시 다시 그리기 위함.
				Ln.d("NavMenu BusinessInformation is not found.");
			}

			// Recycle the typed array
			navMenuIcons.recycle();

			// notify data
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// runOnUiThread runs this at once when already on the UI thread and posts it
					// otherwise, so the adapter is always updated on the UI thread.
					adapter.update(navDrawerItems);
				}
			});
			Ln.d("NavMenu updated: navDrawerItems=" + navDrawerItems);
		}
	}

	/**
	 * Maps a feature key to its slot in allMenuFrags and in the title and icon arrays. An unknown
	 * key shows a toast and still returns 0, so that feature gets the CouponFragment slot.
	 */
	private int featureToIndex(String feature) {
	
		int index = 0;
		
		switch (feature) {
		case "Coupons":
			index = 0;
			break;
		case "Loyalty":
			index = 1;
			break;
		case "Announcements":
			index = 2;
			break;
		case "StoreInformation":
			index = 3;
			break;
		
		default:
			Toaster.showShort(getActivity(),
					String.format("%s is not supported feature", feature));
			break;
		}
		return index;
	}

	private void createNavMenuItem(String navMenuTitle, int resId,
			Fragment frag, int id) {
		NavDrawerItem navItem = new NavDrawerItem(navMenuTitle, resId, frag);

		// The badge count is read from preferences keyed by the item's position as a string, with
		// a default of 0, so the count is tied to the position rather than to the feature.
		int counter = prefs.getInt(String.valueOf(id), 0);
		navItem.setCount(String.valueOf(counter));
		navDrawerItems.add(navItem);
	}

	@SuppressWarnings("deprecation")
	public boolean isDrawerOpen() {
		// Returns false until setUp has supplied the DrawerLayout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		Activity activity = getActivity();
		if (activity == null) {
			Ln.w("NAVI: invalid activity to set up navigation fragment.");
			return;
		}
		// The drawer container is looked up in the activity layout by the given id; isDrawerOpen
		// and closeDrawer later use it to address the drawer.
		mFragmentContainerView = activity.findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		final boolean needToShowDrawer = !mUserLearnedDrawer
				&& !mFromSavedInstanceState;
		Ln.d(String
				.format("NAV userLearnedDrawer=%b, fromSavedInstanceState=%b, open?=%b",
						mUserLearnedDrawer, mFromSavedInstanceState,
						needToShowDrawer));

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /*
																 * host Activity
																 */
		mDrawerLayout, /* DrawerLayout object */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /*
							 * "close drawer" description for accessibility
							 */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// The callback can fire after the fragment is detached, so work that needs the
				// activity is guarded by isAdded.
				if (isAdded()) {
					getActivity().supportInvalidateOptionsMenu(); // calls
																	// onPrepareOptionsMenu()

					// 만약 top 프래그먼트가 스피너를 사용하는 패널이라면 아래와 같은 write가 필요
					final Fragment currentFragment = getCurrentFragment();
					// A content fragment that customises the action bar redraws it itself; for any
					// other fragment, the title saved by the last selectItem replaces the app name
					// that was set when the drawer opened.
					if (null != currentFragment
							&& currentFragment instanceof ActionBarCustomisable) {
						((ActionBarCustomisable) currentFragment).onActionBarReady(getActionBar());
					} else {
						if (title != null) {
							getActionBar().setTitle(title);
						}
					}

				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				
				showGlobalContextActionBar(); // It is always shown when open the
												// drawer.

				if (isAdded()) {
					// Only the first open after an automatic peek marks the drawer as learned and
					// saves that, so later starts skip the peek.
					if (!mUserLearnedDrawer && needToShowDrawer) {
						// The user manually opened the drawer; store this flag
						// to prevent auto-showing
						// the navigation drawer automatically in the future.
						mUserLearnedDrawer = true;
						prefs.edit()
								.putBoolean(
										"navigation_drawer_learned",
										true).apply();
					}

					getActivity().supportInvalidateOptionsMenu(); // calls
																	// onPrepareOptionsMenu()

				}
			}
		};

		// If the user hasn't 'learned' about the drawer, open it to introduce
		// them to the drawer.
		if (needToShowDrawer) {
			// Posted so the synthetic touches reach the DrawerLayout only after it has been laid
			// out.
			mDrawerLayout.post(new Runnable() {

				@Override
				public void run() {
					peekNavigationMenu();
				}
			});
		}

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();
	}

	/**
	 * Returns null when nothing is selected. When the stored position is past the end of the list,
	 * the activity is finished and null is returned; for example, position 5 with four items.
	 */
	public Fragment getCurrentFragment() {
		Fragment item = null;

		if (mCurrentSelectedPosition >= 0) {
			if (navDrawerItems.size() <= mCurrentSelectedPosition) {
				getActivity().finish();
			} else {
				item = navDrawerItems.get(mCurrentSelectedPosition)
						.getContentFragment();
			}
			return item;
		}

		return null;
	}

	/**
	 * check the current fragment by selected position and perform the
	 * onBackPressed if the fragment is BackButtonSensible
	 * 
	 * @return <li>true if the drawer was closed or the fragment handles the
	 *         onBackPressed <li>false otherwise
	 */
	public boolean onBackPressed() {
		// Back first closes an open drawer; otherwise the current fragment may consume it, and
		// false leaves the default handling to the caller.
		if (isDrawerOpen()) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
			return true;
		} else {
			final Fragment currentFragment = getCurrentFragment();
			if (null != currentFragment
					&& currentFragment instanceof BackButtonSensible) {
				BackButtonSensible backButtonSensible = (BackButtonSensible) currentFragment;

				boolean goesBack = backButtonSensible.onBackPressed();
				if (goesBack) {
					return true;
				}
			}
		}

		return false;
	}

	private void peekNavigationMenu() {
		// 서랍이 한번도 open된 적이 없으면 메뉴를 잠깐 효시해 준다.
		long currentTime = new Date().getTime();
		// Sends the DrawerLayout a synthetic press at the left edge (x 0, y 100) and the matching
		// release 500 ms later through handler, so the drawer peeks out briefly without a real
		// touch.
		MotionEvent touchDown = MotionEvent.obtain(currentTime, currentTime,
				MotionEvent.ACTION_DOWN, 0.0F, 100.0F, 0);
		mDrawerLayout.onTouchEvent(touchDown);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				long currentTime = new Date().getTime();
				MotionEvent touchDown = MotionEvent.obtain(currentTime,
						currentTime, MotionEvent.ACTION_UP, 0.0F, 100.0F, 0);
				mDrawerLayout
						.onTouchEvent(touchDown);
			}
		}, 500L);
	}

	public NavDrawerListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Select an item from the navagation menu bar
	 * 
	 * @param position
	 */
	public void selectItem(int position) {
		
		// Ignored while there is no activity or the activity is finishing, since the work below
		// needs the activity and its fragment manager.
		if( getActivity() == null || getActivity().isFinishing() ){
			return ;
		}else{
			selectItem(position, false);
		}
	}

	/**
	 * fragment 를 replace/add 하고자 할때 호출합니다.
	 * 
	 * @param position
	 *            표시할 position
	 */
	private void selectItem(int position, boolean updateTitleOnly) {
		// The finally block closes the drawer on every path, including the early returns below.
		try {
			if (position < 0) {
				Ln.w("NAVI: Position can't be under 0.");
				return;
			}
			
			int size = navDrawerItems.size();
			if (size == 0) {
				mCurrentSelectedPosition = -1;
				Ln.w("NAVI: There is no menu items.");
				return;
			}

			// Out-of-range requests fall back to the first item; for example, position 6 with four
			// items selects 0. A stale current position is clamped the same way, so the hide step
			// below reads a real item.
			if (position >= size) {
				Ln.e("NAVI: menu selection(" + position + ") is out of length("
						+ size + "), it will set to 0");
				position = 0; // select first option.
			}
			
			
			if (mCurrentSelectedPosition >= size) {
				mCurrentSelectedPosition = 0;
			}
			
			UiHelper.hideKeypad(getActivity());

			if (mDrawerListView != null) {
				mDrawerListView.setItemChecked(position, true);
				mDrawerListView.setSelection(position);
			}
	
			
			if (getActionBar() != null) {
				// if the fragment implements ActionBarCustomisable,
				// it takes the responsibility of the ActionBar
				NavDrawerItem selectedNavItem = navDrawerItems.get(position);
				Fragment contentFrag = selectedNavItem.getContentFragment();
				
				
				if (null != contentFrag
						&& contentFrag instanceof ActionBarCustomisable) {
					((ActionBarCustomisable) contentFrag)
							.onActionBarReady(getActionBar());
				} else {
					getActionBar().setCustomView(null);
					getActionBar().setDisplayOptions(
							ActionBar.DISPLAY_SHOW_TITLE,
							ActionBar.DISPLAY_SHOW_TITLE);
					getActionBar().setTitle(selectedNavItem.getTitle());
					// The title is kept so that onDrawerClosed can restore it after the drawer has
					// shown the app name.
					title = getActionBar().getTitle();
				}
			}
			
			Ln.d("NAVI: Selected: " + position + ", old=" + mCurrentSelectedPosition
					+ ", updateTitleOnly=" + updateTitleOnly + ", frag="
					+ navDrawerItems.get(position).getContentFragment());

			// With updateTitleOnly set, only the list check and the action bar change; the public
			// selectItem always passes false.
			if (!updateTitleOnly) {

				FragmentManager manager = getFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();

				Fragment curFragment = navDrawerItems.get(position).getContentFragment(); // 1.
																			// 새로운
																			// fragment
																			// 입력
				
				Ln.d("NAVI: fragment isAdded: " + curFragment.isAdded());
				
				// Fragments are added once and afterwards only hidden and shown, so each keeps its
				// state across switches.
				if (!curFragment.isAdded()) {
					transaction.add(R.id.container, curFragment);
					Ln.d("NAVI: added framgment: " + curFragment);
				}
			
				if (mCurrentSelectedPosition != position
						&& mCurrentSelectedPosition != -1) { // 2. 만약 당시에 활성화되어
																// 있는 프래그먼트가 있다면...
					Fragment prevFragment = navDrawerItems.get(
							mCurrentSelectedPosition).getContentFragment();

					transaction.hide(prevFragment);
					try {
						// onPause and onResume are called directly, in addition to the
						// transaction's hide and show; a failure in them is printed and does not
						// stop the switch.
						prevFragment.onPause();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Ln.d("NAVI: hide fragment previous: " + prevFragment);
				}
				
				if( curFragment.isHidden()){
					try {
						curFragment.onResume();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Ln.d("NAVI: show fragment: " + curFragment);
				transaction.show(curFragment);
			
				// A countable fragment recomputes its badge, and the new count is applied at once
				// by calling onNotification directly rather than through the bus.
				if (curFragment instanceof NotificationCountable) {
					int counter = ((NotificationCountable) curFragment)
							.recalculateCounter(position);
					onNotification(new NotificationEvent(position, counter));
				}
				
				transaction.commit();
				
			}

			// Stored only after the transaction, so the hide step above still saw the old
			// position; the bus event then tells subscribers about the new one.
			mCurrentSelectedPosition = position;
			bus.post(new NavItemSelectedEvent(position));
			
		} finally {
			if (mDrawerLayout != null) {
				mDrawerLayout.closeDrawer(mFragmentContainerView);
			}
		}
	}

	/**
	 * Sets the badge of the item at the event's position; if adapter.getItem returns null, nothing
	 * changes.
	 */
	@Subscribe
	public void onNotification(NotificationEvent e) {
		Ln.d("NotificationEvent arrived: update counter: event=" + e.getCounter());
		NavDrawerItem item = adapter.getItem(e.getNavPosition());
		if (item != null) {
			item.setCount(String.valueOf(e.getCounter()));
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onRequestChangeScreen(RequestChangeScreenEvent request){
		
		
	}
	
	/**
	 * Rebuilds the menu after a campaign change and tries to keep the user on the same screen,
	 * matched by title because positions can shift. The old fragments are hidden, the menu is
	 * rebuilt, and the item with the same title is selected, else the first item, else none (-1).
	 * For example, "Loyalty" moving from 1 to 2 is reselected at 2. Any exception is printed and
	 * swallowed.
	 */
	@Subscribe
	public void onEvent(AppCampaignUpdatedEvent e) {
		Ln.d("NavMenu updated: navDrawerItems=" + navDrawerItems);
		// Nothing is selected (-1) while the menu is still empty, e.g. before the campaign was stored.
		String currentFragmentTitle = mCurrentSelectedPosition < 0 ? null
				: navDrawerItems.get(this.mCurrentSelectedPosition).getTitle();
		
		
		try{
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		
		for (NavDrawerItem navItem : navDrawerItems) { // 1. 기존 OLD Fragment들을
														// 모두 hide한다.
			Fragment frag = navItem.getContentFragment();
			transaction.hide(frag);
		}
		
		transaction.commit();

		
		buildNavMenu(); // 2. Adapter 와 NavMenuItem을 재생성한다.
		
		boolean found = false;
		
		//current 페이지가 업데이트 되면, 현재 페이지로 다시 머무르게 한다.
		int index = 0 ;
		for (NavDrawerItem navItem : navDrawerItems) { //2. 기존 상태를 확인한다.
			String title = navItem.getTitle();
			if(title.equals(currentFragmentTitle)){
				found = true;
				break;
			}
			index++;
		}
		
		int focusPosition = -1;
		if(found){
			focusPosition = index;
		}else if( navDrawerItems.size() > 0){
			focusPosition = 0;
		}else{
			focusPosition = -1;
		}
		
		mCurrentSelectedPosition = focusPosition;
		selectItem(mCurrentSelectedPosition);
		
		if(e.isRestartRequired()){
		
		}
		
		}catch (Exception ex ){
			ex.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_navigation_drawer_position", mCurrentSelectedPosition);
		Ln.d("onSaveInstanceState: currentSelectedPosition=" + mCurrentSelectedPosition);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Also kept in preferences, so a fresh start without a bundle returns to the last screen,
		// as onCreate reads it.
		prefs.edit().putInt("selected_navigation_drawer_position", mCurrentSelectedPosition).apply();
		Ln.d("onStop: currentSelectedPosition=" + mCurrentSelectedPosition);
	}

	/**
	 * Fragment has no such callback, so this runs only when the host activity calls it; on tablets
	 * the toggle is not synced.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		if (!isTablet() && mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		// rebuild the menu bar if needed
		Ln.d("onResume: NOTI: isNeedToRebuildNavMenu=" + isNeedToRebuildNavMenu);
		// Completes a build that was deferred because the activity or the campaign was missing.
		if (isNeedToRebuildNavMenu) {
			isNeedToRebuildNavMenu = false;
			buildNavMenu();
		}

		
		Intent navIntent = this.getActivity().getIntent();
		// Intents replayed from the recents list carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; they
		// are excluded so an old forced-position extra does not switch the screen again.
		boolean isReturningIntent = (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY & navIntent .getFlags()))?true:false;
		
		Ln.d("NOTI: getIntent()=" + navIntent);
		
		if (navIntent != null && navIntent.getExtras() != null && !isReturningIntent //not launched from history
				&& (navIntent.getExtras().containsKey("forced_navigation_drawer_position"))) {
	
			int navPosition = navIntent.getExtras().getInt("forced_navigation_drawer_position");
			Ln.d("onResume: NOTI: intent.getExtras()=" + navPosition);

			selectItem(navPosition);
			Fragment currentFrag = getCurrentFragment();
			Ln.d("NOTI: current=" + currentFrag);

			if (currentFrag instanceof StartableByNotification) {
				Ln.d("call onStartFromNotification");
				((StartableByNotification) currentFrag).onStartFromNotification(navIntent);// selected
			}

			// reset the specific intent , to read the selected position value.
			Intent setIntent = new Intent(); //intent for initialization. 
			// The activity's intent is replaced by a bare one naming the same class, so a later
			// onResume no longer finds the forced-position extra.
			setIntent.setPackage(navIntent.getPackage());
			setIntent.setClassName(this.getActivity(), this.getActivity().getClass().getName());
			
			this.getActivity().setIntent(setIntent);
			Intent curIntent = this.getActivity().getIntent();
			
			Ln.d("NOTI: myIntent=" + curIntent + ", setIntent=" + setIntent);
		} else {
			// Nothing is selected yet, for example because the menu was empty earlier, so the
			// first item is tried now.
			if (mCurrentSelectedPosition < 0) {
				selectItem(0);
			}
			Ln.d("onResume: NOTI: currentSelectedPosition=" + mCurrentSelectedPosition);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (!isTablet()) {
			mDrawerToggle.onConfigurationChanged(configuration);
		}
	}

	private boolean isTablet(){
		Activity activity = getActivity();
		// Treated as a phone while detached, which keeps the drawer toggle handling active.
		return activity != null ? UIUtils.isTablet(getActivity()) : false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		this.menu = menu;
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ( !isTablet() && mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item) ) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Updates the action bar to show the global app 'context', rather than
	 * just what's in the current screen.
	 */
	private void showGlobalContextActionBar() {
		getActionBar().setTitle(R.string.app_name);
	}

}
