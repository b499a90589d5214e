/*
 * Shows a list of loyalty FAQ entries and, in the same layout, a grid of rewards. createAdapter
 * builds both adapters, and onActivityCreated attaches the grid one. Each onResume calls refresh,
 * and the loader's loadData reads the FAQ list from the injected PersistenceService.
 * onLoadFinished then pushes the FAQ items into the list adapter and reads the rewards from the
 * same service for the grid, so both views are filled in one pass.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.InjectView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemListFragment;
import com.cydevia.android.base.ui.ThrowableLoader;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.objects.LoyaltyFaq;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

/**
 * Displays the loyalty FAQ list together with a grid of the available prizes.
 */
public class LoyaltyHelpFragment extends ItemListFragment<LoyaltyFaq, SingleTypeAdapter> {

    @Inject
    protected BootstrapServiceProvider serviceProvider;
    @Inject
    protected PersistenceService persistence;
    @Inject
    protected ObjectPersistenceManager opm;

    /**
     * Set by the view injector from gv_grid and cleared again by its reset.
     */
    @InjectView(R.id.gv_grid)
    protected GridView gridView;

    private LoyaltyFaqListAdapter mAdapter;
    private LoyaltyHelpPrizeAdapter mGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflates without a parent, so the root comes back detached and its layout parameters are
        // not resolved against the container.
        return inflater.inflate(R.layout.loyalty_help, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_coupons);
        // Needs createAdapter to have run already; otherwise mGridAdapter is still null here and
        // the grid gets no adapter.
        gridView.setAdapter(mGridAdapter);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        listView.setFastScrollEnabled(true);
        listView.setDividerHeight(0);
    }

    @Override
    public Loader<List<LoyaltyFaq>> onCreateLoader(int id, Bundle args) {
        return new ThrowableLoader<List<LoyaltyFaq>>(getActivity(), items) {
            @Override
            public List<LoyaltyFaq> loadData() throws Exception {
                try {
                    LoyaltyInfo loyaltyInfo = persistence.getLoyaltyInfo();
                    // Also stores the list on the fragment, so a later failed load can fall back
                    // to it.
                    LoyaltyHelpFragment.this.items = loyaltyInfo.getFagList();
                    return LoyaltyHelpFragment.this.items;
                } catch (Exception e) {
                    // error loading data
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // Reached only after an exception. The host activity has been finished, and
                // whatever list the fragment held before is returned, which may be null.
                return LoyaltyHelpFragment.this.items;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadFinished(Loader<List<LoyaltyFaq>> loader, List<LoyaltyFaq> items) {
        super.onLoadFinished(loader, items);
        mAdapter.setItems(items);

        // Rewards come straight from persistence here rather than through the loader, so the grid
        // is reloaded every time a FAQ load finishes.
        List<LoyaltyReward> rewards = persistence.getLoyaltyRewards();
        mGridAdapter.setItems(rewards);
    }

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.error_loading_data;
    }

    @Override
    protected SingleTypeAdapter<LoyaltyFaq> createAdapter(List<LoyaltyFaq> items) {
        // Both adapters are made only here. The returned FAQ adapter is also kept in mAdapter so
        // onLoadFinished can reach it.
        mGridAdapter = new LoyaltyHelpPrizeAdapter(getActivity().getLayoutInflater());
        mAdapter = new LoyaltyFaqListAdapter(getActivity().getLayoutInflater(), items);
        return mAdapter;
    }

}
