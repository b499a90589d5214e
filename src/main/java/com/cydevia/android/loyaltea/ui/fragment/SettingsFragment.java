/*
 * Builds the settings screen from an XML preference resource and keeps parts of it in step with
 * the stored app campaign. onCreate fills the version summary and the default-screen choices from
 * the campaign's slash-separated feature list, then calls updateScreen. updateScreen refreshes
 * that list's summary and, when given a campaign, shows or hides the messaging-tag and profile
 * entries. It runs again with the campaign from each bus update event, and without a campaign on
 * resume and on every preference change. Clicks on keyed preferences post a sign-out event or open
 * other activities.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.events.SignoutEvent;
import com.cydevia.android.base.ui.activity.LocalWebViewActivity;
import com.cydevia.android.base.ui.preference.BasePreferenceFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.ProfileModel;
import com.cydevia.android.loyaltea.events.AppCampaignUpdatedEvent;
import com.cydevia.android.loyaltea.ui.activity.MessagingTagManagementActivity;
import com.cydevia.android.loyaltea.ui.activity.ViewProfileActivity;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.loyaltea.LoyalTeaConfiguration;

import java.io.IOException;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

/**
 * Shows settings that can be set by the user and links to other screens for
 * viewing additional information (terms of service/privacy policy).
 */
public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject protected AccountManager accountManager;
    @Inject protected LoginService service;
    @Inject protected ObjectDBHelper dbHelper;
    @Inject Bus bus;
    @Inject PackageInfo packageInfo;
    @Inject SharedPreferences prefs;
    @Inject ObjectPersistenceManager opm;
    @Inject PersistenceService persistenceService;
    @Inject ObjectMapper mapper;
    /**
     * Holds the profile preference from the inflated XML so updateScreen can put it back into the
     * first category after removing it while no profile field was visible.
     */
    private Preference backupProfilePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the version and campaign reads below, because packageInfo, opm and
        // mapper are injected fields.
        Injector.inject(this);

        addPreferencesFromResource(R.xml.settings);


        Preference version = findPreference(getString(R.string.pref_key_version));
        String versionString = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;
        // For versionName 1.4 and versionCode 12 the summary reads 1.4(12), with no space before
        // the bracket.
        version.setSummary(versionString + "(" + versionCode + ")");


        AppCampaign app = opm.read(AppCampaign.class);
        ListPreference defaultScreen = (ListPreference) findPreference(getString(R.string.pref_key_default_screen));

        // Reads the feature list from app without a null check, so this step requires a campaign
        // to be stored already when the screen is created.
        buildPreference(app, defaultScreen);

        // Read before the first updateScreen, which may remove the profile preference.
        backupProfilePref = findPreference(getString(R.string.pref_key_profile));
        updateScreen(app);

    }

    /**
     * Adds the messaging-tag preference to the general category with order 1 when the XML did not
     * supply it. It then removes that preference if the campaign config turns tags off, and
     * otherwise titles it with the configured tag title.
     */
    private void updateAppConfig(AppCampaign app){

        // Starts from a default config, so if parsing the campaign configuration throws
        // IOException, the tag preference is still handled using default settings.
        LoyalTeaConfiguration config = new LoyalTeaConfiguration();
        try {
            config = app.getConfigurationAsMap(mapper, LoyalTeaConfiguration.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Preference messagingTagPref = findPreference(getString(R.string.pref_key_messaging_tag));

        PreferenceCategory general = (PreferenceCategory) findPreference("pref_category_general");
        if(messagingTagPref == null){
             messagingTagPref = new Preference(getActivity());
             messagingTagPref.setKey(getString(R.string.pref_key_messaging_tag));
             messagingTagPref.setOrder(1);
             general.addPreference(messagingTagPref);
        }
        if(!config.isUseTag() && (messagingTagPref != null)){
            general.removePreference(messagingTagPref);
        }
        else{
            messagingTagPref.setTitle(config.getTagTitle());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        try {
            // Pairs with the register call in onCreateView; the RuntimeException is swallowed so
            // that unregistering a fragment that is not registered does not crash the teardown.
            bus.unregister(this);
        } catch (RuntimeException e) {
            //ignore..
        }
    }
    
    /**
     * Otto calls this for each AppCampaignUpdatedEvent posted while this fragment is registered,
     * and the carried campaign drives a full refresh that includes the tag and profile entries.
     */
    @Subscribe 
    public void onAppCampaignUpdate(AppCampaignUpdatedEvent event){
    	AppCampaign updated = event.getUpdatedInfo();
    	updateScreen(updated);
    }

    private void updateScreen(AppCampaign app) {
        ListPreference defaultScreen = (ListPreference) findPreference(getString(R.string.pref_key_default_screen));
        //update its summary
        prefs = this.getPreferenceScreen().getSharedPreferences();
        // Shows the stored default-screen value, which is the entry text itself, or the
        // recently_used string when nothing is stored yet.
        defaultScreen.setSummary(prefs.getString(getString(R.string.pref_key_default_screen), getString(R.string.recently_used)));
        
        //also check and update profile information.
        if(app != null){
        	updateAppConfig(app);
	        ProfileModel pModel = new ProfileModel(opm.read(Account.class), app, mapper);
	        // Assumes the first preference on the screen is the category that holds the profile
	        // entry.
	        PreferenceCategory GeneralCategory = (PreferenceCategory) this.getPreferenceScreen().getPreference(0);
	        Preference profilePref = findPreference(getString(R.string.pref_key_profile));
	        //no profile field configurated.
	        if(pModel.getVisibleFieldCount() == 0){
	        	// The null checks keep repeated refreshes consistent: the entry is removed only
	        	// when present and re-added only when absent, so it is never added twice.
	        	if(profilePref != null){
	        		GeneralCategory.removePreference(profilePref);
	        	}
	        }
	        else {
	        	if(profilePref == null){
	        		if(backupProfilePref !=null){
	        			GeneralCategory.addPreference(backupProfilePref);
	        		}
	        		
	        	}
	        }
        }
    }

    private void buildPreference(AppCampaign app, ListPreference defaultScreen) {
        //update the list
        String featureConf = app.getAppFeaturesConfiguration();

        //get the actual string
        String[] defaultFeatures = getResources().getStringArray(R.array.settings_default_screen_items);
        CharSequence[] entries = getEntries(defaultFeatures, featureConf);
        // The same array serves as display text and as stored values, so the saved default screen
        // is the visible label.
        defaultScreen.setEntries(entries);
        defaultScreen.setEntryValues(entries);
    }

    /**
     * Entry 0 is always defaultFeatures[0], and each feature adds one entry in the same order,
     * mapped by name to index 1 to 4 with any unknown name falling back to index 0. For defaults
     * {R, C, L, A, S} and Loyalty/Coupons the result is {R, L, C}. An empty featureConf splits
     * into one empty string and gives two copies of defaultFeatures[0].
     */
    public static CharSequence[] getEntries(String[] defaultFeatures, String featureConf) {
        //split and grab the featureset
        String[] features = featureConf.split("/");


        CharSequence[] entries = new CharSequence[features.length + 1];
        entries[0] = defaultFeatures[0];
        int i = 1;
        for (String feature : features) {
            int j = 0;
            if (feature.equals("Coupons")) {
                j = 1;
            }
            else if (feature.equals("Loyalty")) {
                j = 2;
            }
            else if (feature.equals("Announcements")) {
                j = 3;
            }
            else if (feature.equals("StoreInformation")) {
                j = 4;
            }
            String name = defaultFeatures[j];
            entries[i] = name;
            i++;
        }

        return entries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    	// Registering here pairs with the unregister in onDestroyView, so bus events reach the
    	// fragment only while it has a view.
    	bus.register(this);
        return inflater.inflate(R.layout.preference_list_custom, container, false);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference.getKey().equals(getString(R.string.pref_key_signout))) {
            bus.post(new SignoutEvent());
        } else if (preference.getKey().equals(getString(R.string.pref_key_terms))) {
            Intent intent = new Intent(getActivity(), LocalWebViewActivity.class);
            
            // The terms and privacy branches differ only in the string resource passed to
            // getLinkUri; both read the stored campaign at click time and open the resulting link
            // in LocalWebViewActivity.
            String appID = packageInfo.packageName;
            AppCampaign app = opm.read(AppCampaign.class);
            Uri linkUri = BootstrapAuthenticatorActivity.getLinkUri(getActivity(), app, appID, R.string.terms_of_service);
            intent.setData(linkUri);
            startActivity(intent);
        } else if (preference.getKey().equals(getString(R.string.pref_key_privacy))) {
            Intent intent = new Intent(getActivity(), LocalWebViewActivity.class);
            
            String appID = packageInfo.packageName;
            AppCampaign app = opm.read(AppCampaign.class);
            Uri linkUri = BootstrapAuthenticatorActivity.getLinkUri(getActivity(), app, appID, R.string.privacy_policy);
            intent.setData(linkUri);
            startActivity(intent);
        } else if(preference.getKey().equals(getString(R.string.pref_key_messaging_tag))){
        	Intent intent = new Intent(getActivity(), MessagingTagManagementActivity.class);
        	startActivity(intent);
        }
        else if(preference.getKey().equals(getString(R.string.pref_key_profile))){
        	Intent intent = new Intent(getActivity(), ViewProfileActivity.class);
        	startActivity(intent);
        }

        // Every click, whether handled above or not, still goes to the superclass, and this method
        // returns the superclass's result.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so changes made while paused
        // trigger no callback; the updateScreen call below refreshes the summary to catch up.
        getPreferenceScreen().getSharedPreferences()
            .registerOnSharedPreferenceChangeListener(this);
        
        // get the very fresh info.
        updateScreen(null);
    }

    @Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
        	.unregisterOnSharedPreferenceChangeListener(this);
	}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	// Any key change, not only the default-screen one, triggers a refresh. Passing null limits
    	// the refresh to the summary and leaves the tag and profile entries unchanged.
    	updateScreen(null);
    }


    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
    	// Hiding Menus for SettingFragments.
        optionsMenu.clear();
        // Clearing before calling super removes any items already in the menu, so this screen
        // shows none of them.
        super.onCreateOptionsMenu(optionsMenu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false when the fragment is detached, so the item is reported as unhandled.
        // Otherwise every item goes to the superclass, because the switch has only a default
        // branch.
        boolean handled = false;

        if (getActivity() != null) {
            Ln.d("onOptionsItemSelected: item=" + item);

            switch (item.getItemId()) {
            default:
                handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }

    /**
     * Swaps the first and last app features and inverts the messaging flags,
     * then posts the modified campaign as an update.
     */
    static class CampaignFlipCallBack implements BaseNetworkCallBack<AppCampaign> {
        /**
         * Must be assigned before onResult runs, because onResult posts through this fragment's
         * bus.
         */
        SettingsFragment settingsFragment;

        @Override
        public void onResult(AppCampaign item, Exception error) {
            // A failed or empty result changes nothing and posts no event.
            if (error != null || item == null) {
                return;
            }
            String[] features = item.getAppFeaturesConfiguration()
                .split("/");
            // Swaps only the ends: A/B/C becomes C/B/A and A/B/C/D becomes D/B/C/A, while a single
            // feature stays as it is. split drops trailing empty parts, so A/B/ becomes B/A.
            if (features.length > 1) {
                String temp = features[0];
                features[0] = features[features.length - 1];
                features[features.length - 1] = temp;
            }
            StringBuffer sb = new StringBuffer();
            for (String f : features) {
                if (sb.length() > 0) {
                    sb.append('/');
                }
                sb.append(f);
            }
            item.setAppFeaturesConfiguration(sb.toString());
            item.setMessagingAllowUserToRespond(!item.isMessagingAllowUserToRespond());
            item.setMessagingAllowUserNewThread(
                !item.isMessagingAllowUserNewThread());
            // Posting makes a registered SettingsFragment run onAppCampaignUpdate with this
            // modified campaign and refresh its summary, tag and profile entries.
            settingsFragment.bus.post(new AppCampaignUpdatedEvent(item, false));
        }

    }

}
