/*
 * Lists messaging tags from the content provider and switches between a view of the tagged ones
 * and an edit mode that shows all tags. isEditMode drives the loader's filter, the adapter's
 * state, which menu items show, the title's visibility and the empty text, and updateEditMode
 * flips it and reloads. Saving sends the adapter's changed tags through PersistenceService, and a
 * successful result leaves edit mode and reloads. The title comes from the stored AppCampaign
 * configuration at start and from AppCampaignUpdatedEvent afterwards. A progress bar replaces the
 * empty view while the stored installation is syncing, until SyncFinishedEvent arrives.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.events.SyncFinishedEvent;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.content.AppContentProvider;
import com.cydevia.android.loyaltea.events.AppCampaignUpdatedEvent;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.MessagingTag;
import com.cydevia.api.app.objects.loyaltea.LoyalTeaConfiguration;

import java.io.IOException;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MessagingTagManagementFragment extends ItemCursorListFragment<CursorAdapter> implements LoaderManager.LoaderCallbacks<Cursor>, BackButtonSensible{

    @Inject protected BootstrapServiceProvider serviceProvider;
    @Inject protected PersistenceService persistence;
    @Inject protected ObjectPersistenceManager opm;
    @Inject ObjectMapper mapper;
    @Inject protected SharedPreferences prefs;
    @Inject protected ObjectDBHelper dbHelper;
    @Inject protected AccountManager accountManager;

    /**
     * Starts false, so the fragment first shows only tagged rows.
     */
    private boolean isEditMode;
    /**
     * Set only by createAdapter, which is why refresh checks it for null.
     */
    private MessagingTagCursorAdapter adapter;

    // Bound by MessagingTagManagementFragment$$ViewInjector
    TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.d("onCreate!!!!");
    }

    @Subscribe
    public void onAppCampaignUpdate(AppCampaignUpdatedEvent event){
        AppCampaign app = event.getUpdatedInfo();
        setTitle(app);
    }

    /**
     * Parses the campaign configuration with the injected mapper; on IOException the trace is
     * printed and neither the activity nor the view title changes.
     */
    private void setTitle(AppCampaign app){
        try {
            LoyalTeaConfiguration conf = app.getConfigurationAsMap(mapper, LoyalTeaConfiguration.class);
            String title = conf.getTagTitle();
            getActivity().setTitle(title);
            // titleText is null until the view injector has run, and again after reset; its
            // visibility follows the same edit-mode rule as updateEditMode.
            if(titleText != null) {
                titleText.setText(title);
                titleText.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        return inflater.inflate(R.layout.tag_item_list, null);
    }
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_selected_tags);
        // The start-up title comes from the locally stored AppCampaign, once one is stored. Later
        // changes arrive through onAppCampaignUpdate.
        final AppCampaign app = opm.read(AppCampaign.class);
        if (app != null) {
            setTitle(app);
        }
    }

    /**
     * setLayerType exists only from API 11, hence the version check.
     */
    protected void configureList(final Activity activity, final ListView listView) {
        super.configureList(activity, listView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The adapter gets the current mode before its updates are refreshed, so rows draw for the
     * right mode after a toggle.
     */
    @Override public void refresh() {
        super.refresh();
        if (adapter != null){
            adapter.setIsEditMode(isEditMode);
            adapter.refreshUpdates();
        }
    }

    @Override public void onLoadMore(int currentCount) {
        super.onLoadMore(currentCount);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = null;
        // In edit mode there is no filter and all tags load; otherwise only rows whose tagged
        // column equals 1 load.
        String selection = (isEditMode)? null : MessagingTag.COLUMN_NAMES.tagged + " = 1";
        String[] selectionArgs = null;
        // A "limit" entry in the loader args overrides getDefaultLimit; with null args, or args
        // lacking the key, the default is used.
        int limit = (args == null) ? getDefaultLimit() : args.getInt("limit", getDefaultLimit());
        // CursorLoader takes no limit argument, so the cap rides on the sort clause: a limit of 20
        // gives "<order column> asc LIMIT 20".
        String order = MessagingTag.COLUMN_NAMES._order + " asc LIMIT " + limit;

        Uri uri = AppContentProvider.MESSAGING_TAG_CONTENT_URI;
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                uri, projection, selection, selectionArgs, order);

        Ln.d("onCreateLoader: cursorLoader=" + cursorLoader);
        Installation installation = opm.read(Installation.class);
        // Only when an installation is stored and isOnSyncStatus returns false for
        // Integer.MIN_VALUE is the empty view swapped for the progress bar; onSyncFinishedEvent
        // swaps them back.
        if (installation!=null && !installation.isOnSyncStatus(Integer.MIN_VALUE)){
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        Ln.d("onCreateLoader: done");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
    }

    /**
     * Always hides the progress bar, but shows the empty view only if the list adapter has no
     * rows.
     */
    @Subscribe
    public void onSyncFinishedEvent(SyncFinishedEvent e){
        if (getListAdapter().getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Taps on rows do nothing in either mode.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    @Override protected CursorAdapter createAdapter() {
        // The adapter starts with no cursor, and the loader supplies one later; it takes the mode
        // current at creation.
        adapter = new MessagingTagCursorAdapter(getActivity(), null, 0, R.layout.messaging_tag_list_item);
        adapter.setIsEditMode(isEditMode);
        return adapter;
    }


    /**
     * Save is visible only in edit mode and Edit only outside it, so tapping either one flips the
     * mode. The parent's refresh item is removed after super has added its items.
     */
    @Override
    public void onCreateOptionsMenu(final Menu optionsMenu, final MenuInflater inflater) {
        inflater.inflate(R.menu.tag_management, optionsMenu);
        MenuItem saveItem = optionsMenu.findItem(R.id.save_tag);
        saveItem.setVisible(isEditMode);

        MenuItem editItem = optionsMenu.findItem(R.id.edit_tag);
        editItem.setVisible(!isEditMode);
        super.onCreateOptionsMenu(optionsMenu, inflater);

        optionsMenu.removeItem(R.id.refresh);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.save_tag:
                // This local adapter shadows the field and reads the tags changed since the last
                // load from the list's own adapter.
                final MessagingTagCursorAdapter adapter = (MessagingTagCursorAdapter) getListAdapter();
                final MessagingTag[] tags = adapter.getUpdatedTags();
                // With no changes, no network call is made and the fragment simply leaves edit
                // mode.
                if (tags.length > 0) {
                    // The spinner is shown for the duration of the call and hidden in onResult on
                    // both the error and the success path.
                    setSupportProgressBarIndeterminateVisibility(true);
                    persistence.updateTags(tags, new BaseNetworkCallBack<MessagingTag[]>(){
                        @Override
                        public void onResult(MessagingTag[] result, Exception exception) {
                            setSupportProgressBarIndeterminateVisibility(false);
                            boolean hasError = (exception != null);
                            // On error, edit mode stays on with the edits in place. Success then
                            // reloads the list.
                            if (hasError) {
                                showFireMissilesDialog(exception.getMessage(), 1);
                            } else {
                                updateEditMode();
                                getActivity().invalidateOptionsMenu();
                                refresh();
                            }
                        }});
                } else {
                    updateEditMode();
                }
                return true;
            case R.id.edit_tag:
                updateEditMode();
                return true;
            // Home acts like back: it leaves edit mode if that is on, and otherwise goes to the
            // superclass's handling.
            case android.R.id.home:
                if (onBackPressed()) return true;
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the mode, rebuilds the menu so Save and Edit swap, and reloads so the loader filter
     * matches the new mode. It then hides the title in edit mode and picks the matching empty
     * text.
     */
    public void updateEditMode(){
        isEditMode = !isEditMode;
        getActivity().invalidateOptionsMenu();
        refresh();
        if(titleText != null) {
            titleText.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        }
        setEmptyText( (isEditMode)? R.string.no_created_tags : R.string.no_selected_tags);
    }

    /**
     * Returns true only when the press was consumed by leaving edit mode; false lets the caller
     * handle back normally.
     */
    @Override
    public boolean onBackPressed() {
        if (isEditMode) {
            updateEditMode();
            return true;
        }
        return false;
    }
}
