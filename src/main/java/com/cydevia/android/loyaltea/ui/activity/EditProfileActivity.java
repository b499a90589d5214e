/*
 * Builds a profile editing form from stored data. onCreate reads the saved Account and AppCampaign
 * through the injected persistence manager and turns the campaign into its custom data fields. It
 * then adds one EditText per field to the panel, prefilled from the account's profile value with
 * the same id. The options menu comes from the edit_profile menu resource.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.authenticator.FormValidator;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.CustomDataField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class EditProfileActivity extends BootstrapActivity {

    @InjectView(R.id.additional_field_panel)
    LinearLayout ll;

    @Inject
    PersistenceService persistence;

    @Inject
    ObjectPersistenceManager opm;

    @Inject
    ObjectMapper mapper;

    private FormValidator formValidator = new FormValidator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Account acct = opm.read(Account.class);
        AppCampaign app  = opm.read(AppCampaign.class);
        // The campaign's fields decide which inputs appear and in what order; the account only
        // supplies their values.
        CustomDataField[] fields = app.toCustomDataFields(ContentProviderModule.mapper);

        Map<String, Object> valueMap = new HashMap<>();
        List<CustomDataField> profileData = acct.getProfileData();
        // Profile values are indexed by field id; if two entries share an id, the later one wins.
        for ( CustomDataField f : profileData) {
            valueMap.put( f.getId(), f.getValue());
        }

        for( CustomDataField f : fields ) {
            Object value = valueMap.get(f.getId());

            EditText edtItem = new EditText(this);
            // A field with no stored value gets an empty input. A stored value such as the number
            // 42 is shown as the text "42".
            if( value != null) {
                edtItem.setText(String.valueOf(value));
            }
            ll.addView(edtItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId() ) {
            // The save item returns true to mark the event handled; every other item goes to the
            // superclass.
            case R.id.save_profile:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
