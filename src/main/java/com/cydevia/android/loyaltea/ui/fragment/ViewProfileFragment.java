/*
 * Preference screen that shows the stored account's profile as read-only entries, plus an edit
 * action that opens the profile editor. updateScreen reads the Account and AppCampaign objects
 * through the injected ObjectPersistenceManager. It maps each profile value to its field id, then
 * adds one Preference per campaign field that passes the guest and demand-flag filters. It also
 * sets isEditable and invalidates the options menu so onCreateOptionsMenu shows or hides the edit
 * item. The screen is rebuilt in onCreate, in onResume and on every shared-preference change while
 * the listener is registered between onResume and onPause.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.preference.BasePreferenceFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.CustomDataField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

/**
 * @see #onOptionsItemSelected(android.view.MenuItem)
 */
public class ViewProfileFragment extends BasePreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set by Injector.inject in onCreate; updateScreen needs it, so injection has to come before
     * the first rebuild.
     */
    @Inject
    ObjectPersistenceManager opm;

    public ViewProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate and precede updateScreen, which dereferences opm.
        Injector.inject(this);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.view_profile);
        
        updateScreen();
    }
    
    /**
     * Rebuilds the whole screen from persisted data; it may be called repeatedly, so it starts by
     * clearing every existing entry.
     */
    private void updateScreen() {
        // Clearing first keeps repeated rebuilds from stacking duplicate entries; the entries
        // loaded from the XML resource are removed here as well.
        getPreferenceScreen().removeAll();
        
        // collect the account's current profile values by field id
        Account acct = opm.read(Account.class);
        Map<String, Object> valueMap = new HashMap<String, Object>();
        // The account username is stored under the basic email field id, so the email field gets a
        // value even without a matching profile entry.
        valueMap.put(CustomDataField.BasicFieldIds.emailAddress.toString(), acct.getUsername());
        List<CustomDataField> profileData = acct.getProfileData();
        for (CustomDataField f : profileData) {
            Object value = f.getValue();
            Ln.d("Profile put Id=" + f.getId() + ", Value=" + value);
            // A profile entry with the same id as an earlier one, including the email id,
            // overwrites the earlier value.
            valueMap.put(f.getId(), value);
        }
        
        // fields demanded by the campaign decide which entries are shown
        AppCampaign app = opm.read(AppCampaign.class);
        CustomDataField[] fields = app.toCustomDataFields(ContentProviderModule.mapper);
        AppCampaign.ProfileOnDemand[] pods = app.getProfileOnDemand();
        // Starts at 1, so demand bit 1 is always enabled; a requireFields entry with feature 2 and
        // another with feature 4 give 1|2|4 = 7.
        int podFlag = 1;
        if (pods != null){
            for (AppCampaign.ProfileOnDemand p : pods) {
                if (p.getDemandType() == AppCampaign.ProfileOnDemand.DemandType.requireFields) {
                    podFlag |= p.getFeature();
                }
            }
        }

        // With no campaign fields there is nothing to edit, so the menu item is hidden.
        isEditable = (fields.length > 0);
        // Makes the activity call onCreateOptionsMenu again, so the edit item follows the new
        // isEditable value.
        getActivity().invalidateOptionsMenu();
        for (CustomDataField f : fields) {
            Object value = valueMap.get(f.getId());
            // Guest accounts, whose email value starts with GUEST, never show the email row.
            if (CustomDataField.BasicFieldIds.emailAddress.toString().equals(f.getId())
                    && String.valueOf(value).startsWith("GUEST")) {
                continue;
            }
            // Basic fields are always shown; custom fields only when their demand flag shares a
            // bit with podFlag, so a flag of 4 is hidden when podFlag is 1 and shown when it is 5.
            if (!f.isCustomData() || (f.getDemandFlag() & podFlag) != 0) {
                Preference pref = new Preference(getActivity());
                pref.setKey(f.getId());
                String label = f.getLabel();
                if (label != null) {
                    pref.setTitle(f.getLabel());
                }
                Ln.d("Profile Id=" + f.getId() + ", Value=" + value);
                // A field with no value keeps an empty summary instead of the text "null".
                if (value != null) {
                    pref.setSummary(String.valueOf(value));
                }
                getPreferenceScreen().addPreference(pref);
            }
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.preference_list_custom, container, false);
        return contentView;
    }
    
    
    /**
     * False until updateScreen runs; onCreateOptionsMenu reads it to set the edit item's
     * visibility.
     */
    boolean isEditable = false;
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.view_profile, menu);
        
        MenuItem editItem = menu.findItem(R.id.edit_profile);
        editItem.setVisible(isEditable);
        
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {
        case R.id.edit_profile:
            Intent intent = new Intent(getActivity(), BootstrapAuthenticatorActivity.class);
            intent.putExtra("mode",
                    BootstrapAuthenticatorActivity.ModeConfiguration.Modes.EditProfile.toString());
            // Request code 0; the result is not handled here, and the changes show up through the
            // rebuild in onResume.
            startActivityForResult(intent, 0);
            break;

        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }

        return retVal;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Rebuilds on return from the editor so that edited profile values appear.
        updateScreen();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister the listener
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change rebuilds the whole screen rather than one entry.
        updateScreen();
    }
}
