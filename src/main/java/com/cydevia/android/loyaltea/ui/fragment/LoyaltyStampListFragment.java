/*
 * Shows the loyalty stamp rewards in a list, with a header holding the point balance and a count
 * of rewards the balance can redeem. A loader result arrives in onLoadFinished, which decides
 * whether the programme is active, fills the adapter, and switches between progress bar, empty
 * view and list through setListShown. Alarms scheduled there broadcast "action_refresh", and a
 * receiver registered between onStart and onStop turns each broadcast into the same refresh a bus
 * event triggers. The balance is counted up by an ObjectAnimator driving AnimatedPointView, and
 * when counting ends the list scrolls to a position derived from the points.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.ui.ThrowableLoader;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.ProfileModel;
import com.cydevia.android.loyaltea.events.DisplayLoyaltyDetailEvent;
import com.cydevia.android.loyaltea.events.LoyaltyRedeemEvent;
import com.cydevia.android.loyaltea.events.LoyaltyRefreshEvent;
import com.cydevia.android.loyaltea.events.ShowTextPopupEvent;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyHistoryListAdapter;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardDetailActivity;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import loyaltea.m666910.tonixmobil.R;

/**
 * Implements the animator listener so it can react when its own balance animation ends.
 */
public class LoyaltyStampListFragment extends LoyaltyBaseFragment implements Animator.AnimatorListener {

	protected TextView emptyView;
	
	protected ProgressBar progressBar;
	
	protected ListView listView;
	
	/**
	 * Last state applied by setListShown. It is compared with each request and reset in
	 * onDestroyView, so a new view starts from the progress state.
	 */
	protected boolean listShown;
	
	@InjectView(R.id.common_list_custom_header_stub)
	protected ViewStub listHeaderStub;
	
	private TextView mPointDesc, mPointBalance;

	protected LoyaltyStampListAdapter mAdapter;

	/**
	 * Starts as an empty immutable list so isEmpty checks and the redeemable count work before any
	 * load. It is replaced only when the programme is active.
	 */
	private List<LoyaltyReward> items = Collections.emptyList();
	
	@InjectView(R.id.list_container)
    protected ViewGroup listContainer;

    /**
     * Written by onLoadFinished and read by onCreateOptionsMenu to hide or show the QR code item.
     */
    boolean loyaltyNotStartedOrTerminated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.common_item_list, null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyView.setText(R.string.loading);
        // Non-empty items mean an earlier load already filled them, so the list is shown at once
        // without fading.
        if (!items.isEmpty()) {
            setListShown(true, false);
        }

        // The adapter survives view recreation, and a new one is made only the first time.
        if (mAdapter == null) {
            mAdapter = new LoyaltyStampListAdapter(getActivity(), getActivity().getTheme());
        }

        // The stub needs its layout before inflate. Inflating replaces the stub in the hierarchy,
        // so this works only on a freshly created view.
        listHeaderStub.setLayoutResource(R.layout.loyalty_header_section);
        View headerView = listHeaderStub.inflate();
        mPointDesc = (TextView) headerView.findViewById(R.id.tv_point_desc);
        mPointBalance = (TextView) headerView.findViewById(R.id.tv_point_balance);

        listView.setDivider(null);
        listView.setFastScrollEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(mAdapter);
        listView.setFastScrollEnabled(true);
        // setFastScrollAlwaysVisible exists only from Honeycomb on, and the guard keeps older
        // devices from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setFastScrollAlwaysVisible(true);
        }

        // Must follow the header lookup, because AnimatedPointView captures mPointBalance.
        anim = createAnimation();
    }


    /**
     * Non-null only while registered, which is what unregisterRefreshReceiver checks.
     */
    private RefreshReceiver receiver;


    @Override
    public void onStart() {
        super.onStart();
        // Alarms that fire while the fragment is stopped therefore trigger no refresh.
        registerRefreshReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterRefreshReceiver();
    }

    /**
     * Routes the "action_refresh" broadcast, which onLoadFinished schedules through alarms, into
     * the same onRefresh path as a bus event.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_refresh".equals(intent.getAction())) {
                onRefresh(LoyaltyRefreshEvent.instance);
            }
        }
    }

    private void registerRefreshReceiver() {
        if (getActivity() != null) {
            // Dropping any existing receiver first means a second registration does not leave the
            // earlier receiver registered.
            unregisterRefreshReceiver();
            receiver = new RefreshReceiver();
            IntentFilter intentFilter = new IntentFilter("action_refresh");
            getActivity().registerReceiver(receiver, intentFilter);
            Ln.d("EXPIRE: register broadcast intent for action" + intentFilter.getAction(0));
        }
    }

    private void unregisterRefreshReceiver() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
            Ln.d("EXPIRE: unregister broadcast intent");
        }
    }

    private ObjectAnimator anim;

    /**
     * Animator that counts the point balance text between two values
     */
    private ObjectAnimator createAnimation() {
        AnimatedPointView animatedPointView = new AnimatedPointView(mPointBalance);

        // "point" resolves to AnimatedPointView's setPoint and getPoint. The {0,0} values are
        // replaced by setIntValues before each start.
        ObjectAnimator anim = ObjectAnimator.ofInt(
                animatedPointView,
                "point",
                new int[]{0,0});
        anim.setEvaluator(new TypeEvaluator<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                Ln.d("start=" + startValue + ", end=" + endValue + ", fraction=" + fraction);
                // Rounds instead of truncating; for example start 40, end 60 and fraction 0.5 give
                // 40 + round(20 * 0.5) = 50.
                return startValue + Math.round((endValue - startValue) * fraction);
            }
        });
        // Overwritten in animateLoyaltyPoint according to the size of the change.
        anim.setDuration(1000);
        return anim;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

    @Override
    public void onDestroyView() {
        // Resetting listShown makes the next view start from the progress state instead of
        // matching a stale flag.
        listShown = false;
        emptyView = null;
        progressBar = null;
        listView = null;
        super.onDestroyView();
    }

    @Override
    @Subscribe
    public void onRefresh(LoyaltyRefreshEvent event) {
        super.onRefresh(event);
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        // Clearing before the base class fills the menu keeps repeated invalidations from stacking
        // items. Both branches assume the base menu contains the QR code item.
        optionsMenu.clear();
        super.onCreateOptionsMenu(optionsMenu, inflater);
        MenuItem item;

        if (loyaltyNotStartedOrTerminated) {
            item = optionsMenu.findItem(R.id.loyalty_qrcode);
            item.setEnabled(false);
            item.setVisible(false);
        } else {
            item = optionsMenu.findItem(R.id.loyalty_qrcode);
            item.setEnabled(true);
            item.setVisible(true);
        }
    }

    /**
     * Balance and list position from the last animation; oldPoint is where the next count starts.
     */
    int oldPoint = 0;
    int oldPointPosition = 0;

	@Override
	public void onLoadFinished(Loader<LoyaltyInfo> loader, LoyaltyInfo data) {
        Ln.d("onLoadFinished=" + data.getPointBalance());
		// getException also clears the loader's stored exception, so one failure is reported only
		// once.
		Exception exception = getException(loader);
		if (exception != null) {
            Toaster.showLong(getActivity(), exception.getMessage());
			showList();
			return;
		}
        long now = new Date().getTime();
        Ln.d("validDateFrom=" + data.getValidDateFrom() + ", terminatedAt=" + data.getTerminatedAt());
        // A missing start date counts as already started, while termination needs a date that is
        // now or already past.
        boolean isNotStartedYet = (data.getValidDateFrom() != null && now < data.getValidDateFrom().getTime());
        boolean hasTermination = data.getTerminatedAt() != null;
        boolean isTerminatedAlready = hasTermination && now >= data.getTerminatedAt().getTime();
        boolean notTerminatedYet = hasTermination && now < data.getTerminatedAt().getTime();
        // Scheduling a broadcast at the end time lets the view refresh into the terminated state
        // once it passes.
        if (notTerminatedYet) {
            persistence.setAlarmToBroadcast(getActivity(), data.getTerminatedAt(), new Intent("action_refresh"));
        }
        // When inactive, items keep their previous value and only the dated message is shown. An
        // alarm is also set for a future start so the list appears when it opens.
        if (isNotStartedYet || isTerminatedAlready) {
            int msgId;
            String date;
            if (isNotStartedYet) {
                date = LoyaltyHistoryListAdapter.format.format(data.getValidDateFrom());
                msgId = R.string.loyalty_scheduled_for;
                persistence.setAlarmToBroadcast(getActivity(), data.getValidDateFrom(), new Intent("action_refresh"));
            }
            else {
                date = LoyaltyHistoryListAdapter.format.format(data.getTerminatedAt());
                msgId = R.string.loyalty_terminated;
            }
            emptyView.setText(getString(msgId, date));
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loyaltyNotStartedOrTerminated = true;

            getActivity().supportInvalidateOptionsMenu();
        }
        else {
            loyaltyNotStartedOrTerminated = false;
            items = persistence.getLoyaltyRewards();
            mAdapter.update(data, items);
            showList();
        }

        // Runs on both paths so onCreateOptionsMenu reads the flag set above.
        getActivity().invalidateOptionsMenu();

        // Counts rewards priced at or below the balance; for example balance 25 and prices 10, 20
        // and 30 give 2.
        int redeemableCnt = 0;
        for (LoyaltyReward reward : items) {
            if (reward.getPricePoint() <= data.getPointBalance()) {
                redeemableCnt++;
            }
        }
        if (redeemableCnt == 0) {
            mPointDesc.setText(R.string.no_rewards_to_redeem);
        }
        else {
            mPointDesc.setText(
                    getResources().getQuantityString(R.plurals.you_can_able_to_redeemable_prize_for_x_items, redeemableCnt, redeemableCnt));
        }

        // Pending points count toward the position but not toward the animated balance. For
        // example, balance 25 plus pending 7 gives 32, ceil(3.2) = 4, and with 2 redeemable the
        // position is 6.
        long endPosition = data.getPointBalance() + data.getPendingPoint();
        // Counts up from the last animated balance when the stored list position differs from
        // endPosition's. Otherwise the balance text is set directly.
        if (oldPointPosition != (int) Math.ceil(endPosition / 10D) + redeemableCnt) {
            // Stored before animating because animateLoyaltyPoint copies it into oldPointPosition
            // and onAnimationEnd scrolls to it.
            pointPosition = (int) Math.ceil(endPosition / 10D) + redeemableCnt;
            animateLoyaltyPoint(oldPoint, (int) data.getPointBalance());
        }
        else {
            mPointBalance.setText(String.valueOf(data.getPointBalance()));
        }
	}

    int pointPosition = 0;

    /**
     * Restarts the counter from oldPoint at 50 ms per point, so 0 to 60 takes 60 * 1000 / 20 =
     * 3000 ms. Equal values give a zero duration, and the long arithmetic keeps large changes from
     * overflowing.
     */
    private void animateLoyaltyPoint(int oldPoint, int newPoint) {
        anim.cancel();
        anim.setDuration(Math.abs(newPoint - oldPoint) * 1000L / 20L);
        anim.setIntValues(oldPoint, newPoint);
        Ln.d("duration=" + anim.getDuration());
        anim.start();
        anim.addListener(this);
        // Recording the target here makes the next load count from where this one ends.
        this.oldPoint = newPoint;
        this.oldPointPosition = pointPosition;
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 8001 trigger a reload, which passes a null event to the
		// base refresh.
		if (requestCode == 8001) {
			onRefresh(null);
		}

	}

    @Subscribe
    public void handleActionRedeem(LoyaltyRedeemEvent event) {
        Activity context = getActivity();
        if (event.getReward() != null) {
            ProfileModel pModel = new ProfileModel(opm.read(Account.class), opm.read(AppCampaign.class), mapper);

            LoyaltyRewardListFragment.actionRedeem(context, event.getReward(), pModel, persistence,
                new PersistenceService.LoyaltyRedeemCallback() {
                    @Override
                    public void onResult(LoyaltyInfo data, Exception e) {
                    }
                });
        }
        else {
            onRefresh(null);
        }
    }

    @Subscribe
	public void onEvent(ShowTextPopupEvent event) {
		CharSequence text = event.getText();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(text);
		builder.setCancelable(true);
		builder.setNegativeButton(android.R.string.ok, null);
		AlertDialog dialog = builder.create();
		// The title feature must be requested before show, so the dialog appears with only the
		// text and the OK button that closes it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

    @Subscribe
    public void onEvent(DisplayLoyaltyDetailEvent event) {
        Intent i = new Intent(getActivity(), LoyaltyRewardDetailActivity.class);
        // The detail activity receives only the reward's object id, under the "item" key.
        i.putExtra("item", event.getReward().getObjectId());
        startActivity(i);
    }

	
	/**
     * Get exception from loader if it implements {@link ThrowableLoader}
     *
     * @param loader
     * @return exception or null
     */
    protected Exception getException(final Loader loader) {
        // Non-throwable loaders yield null, so callers treat them as never failing.
        return loader instanceof ThrowableLoader ? ((ThrowableLoader) loader)
                .clearException() : null;
    }

    /**
     * Returns this so visibility changes can be chained.
     */
    private LoyaltyStampListFragment show(final View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    private LoyaltyStampListFragment hide(final View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * Set the list to be shown
     *
     * @param shown
     * @return this fragment
     */
    public LoyaltyStampListFragment setListShown(final boolean shown) {
        return setListShown(shown, true);
    }

    /**
     * Set the list to be shown
     *
     * @param shown
     * @param animate
     * @return this fragment
     */
    public LoyaltyStampListFragment setListShown(final boolean shown, final boolean animate) {
        // Does nothing when detached, since the views and fade animation need an activity.
        if (!isUsable())
            return this;
        if (shown == listShown)
        {
            // With the state unchanged, a shown list still rechecks whether the list or the empty
            // view fits the current items. The progress bar is not touched.
            if (shown) {
                if (items.isEmpty()) {
                    hide(listView).show(emptyView);
                }
                else {
                    hide(emptyView).show(listView);
                }
            }
            return this;
        }

        listShown = shown;

        // Shown with items reveals the list, shown when empty reveals the empty view, and hidden
        // reveals the progress bar.
        if (shown)
        {
            if (!items.isEmpty()) {
                hide(progressBar).hide(emptyView)
                        .fadeIn(listView, animate).show(listView);
            }
            else {
                hide(progressBar).hide(listView)
                        .fadeIn(emptyView, animate).show(emptyView);
            }

        } else
            hide(listView).hide(emptyView)
                    .fadeIn(progressBar, animate).show(progressBar);
        return this;
    }

    /**
     * Without animation, any running animation is cleared so the view appears at once. A null view
     * is ignored.
     */
    private LoyaltyStampListFragment fadeIn(final View view, final boolean animate) {
        if (view != null)
            if (animate)
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            else
                view.clearAnimation();
        return this;
    }

    /**
     * Set the list to be shown
     */
    protected void showList() {
        // Fades only when resumed, so results arriving before then appear without animation.
        setListShown(true, isResumed());
    }

    /**
     * Is Fragment usable
     *
     * @return true if usable, false otherwise
     */
    protected boolean isUsable() {
        return getActivity() != null;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The null check covers a view destroyed before the count finishes.
        if (listView != null) {
            listView.smoothScrollToPosition(pointPosition);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Target for the "point" property; each animation frame calls setPoint, which writes the value
     * into the captured TextView.
     */
    public static class AnimatedPointView {
        private int point;
        private final TextView tv;

        public AnimatedPointView(TextView tv) {
            this.tv = tv;
        }

        public void setPoint(int point) {
            this.point = point;
            tv.setText(String.valueOf(point));
            Ln.d("point=" + point);
        }

        public int getPoint() {
            return point;
        }
    }
}
