/*
 * Lists the user's loyalty rewards alongside a grid adapter, and runs the redeem flow.
 * createAdapter builds both adapters. The loader reads loyalty info and then rewards from
 * PersistenceService and hands the info to the list adapter during loading; onLoadFinished hands
 * it to the grid adapter afterwards. onResume reloads each time the fragment is shown. The static
 * actionRedeem asks for confirmation, then either sends the user to CompleteProfileActivity or
 * calls doRedeem. doRedeem calls the persistence service and opens CouponUseActivity on success.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.InjectView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.Toaster;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemListFragment;
import com.cydevia.android.base.ui.ThrowableLoader;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.ImageItem;
import com.cydevia.android.loyaltea.core.objects.ProfileModel;
import com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity;
import com.cydevia.android.loyaltea.ui.activity.CouponUseActivity;
import com.cydevia.api.app.objects.CustomDataField;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyRewardListFragment extends ItemListFragment<LoyaltyReward, SingleTypeAdapter> {

    @InjectView(R.id.gv_grid)
    protected GridView gridView;

	@Inject
	protected PersistenceService persistence;

	@Inject
	protected BootstrapServiceProvider serviceProvider;

	private LoyaltyInfo info;
	
	private LoyaltyRewardListAdapter mAdapter;
	private LoyaltyPointGridAdapter mGridAdapter;

	public LoyaltyRewardListFragment() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.loyalty_reward_detail_list, null);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(R.string.no_coupons);

		// mGridAdapter is only assigned in createAdapter, which must already have run for the grid
		// to receive an adapter here.
		gridView.setAdapter(mGridAdapter);
	}

	@Override
	protected void configureList(final Activity activity, final ListView listView) {
		super.configureList(activity, listView);

		listView.setFastScrollEnabled(true);
		listView.setDividerHeight(0);
	}

	@Override
	public Loader<List<LoyaltyReward>> onCreateLoader(final int id,
			final Bundle args) {

		return new ThrowableLoader<List<LoyaltyReward>>(getActivity(), items) {
			@Override
			public List<LoyaltyReward> loadData() throws Exception {

				try {

					// Info is read before the rewards and pushed into mAdapter before returning,
					// so the rows can compare balance and price when they are bound.
					info = persistence.getLoyaltyInfo();
					items = persistence.getLoyaltyRewards();

					Ln.d("loadData: loyaltyInfo=" + info); 

					mAdapter.setLoyaltyInfo(info);

					return items;
					
				} catch (final Exception e) {

					// The exception is not rethrown. The hosting activity is finished if it is
					// still attached, and items is returned as it stands, which is the previous
					// list if getLoyaltyRewards failed.
					final Activity activity = getActivity();
					if (activity != null) {
						activity.finish();
					}

					return items;
				}
			}
		};
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading on every resume makes a balance change, for example after a redeem in another
		// screen, show up when the user returns.
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onLoadFinished(Loader<List<LoyaltyReward>> loader, List<LoyaltyReward> items) {
		super.onLoadFinished(loader, items);

		// info is the field the loader wrote, so the grid sees the same balance as the list.
		mGridAdapter.setLoyaltyInfo(info);		
	}

	@Override
	protected int getErrorMessage(final Exception exception) {
		return R.string.error_loading_data;
	}

	@Override
	protected SingleTypeAdapter<LoyaltyReward> createAdapter(List<LoyaltyReward> items) {
		
		// The grid adapter is created without items; only the list adapter gets the loaded
		// rewards.
		mGridAdapter = new LoyaltyPointGridAdapter(getActivity().getLayoutInflater());
        mAdapter = new LoyaltyRewardListAdapter(getActivity().getLayoutInflater(), items);
        return mAdapter;
	}

	/**
	 * アクションボタンを押した場合の処理を実行.
	 * 
	 * @param context コンテキスト
	 * @param reward アクションを実行するアイテム情報
	 * @param pModel プロフィール情報
	 * @param persistence
	 * @param callback
	 */
	public static void actionRedeem(final Activity context, final LoyaltyReward reward, final ProfileModel pModel, final PersistenceService persistence,
			final PersistenceService.LoyaltyRedeemCallback callback) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getResources()
				.getString(R.string.are_you_sure_want_to_redeem_reward_x, reward.getPricePoint()));
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						// 未入力のカスタムフィールドがある場合はプロフィール入力画面へ遷移する.
						if (pModel != null) {
							// The same value 4 is passed as the FEATURE extra together with the
							// reward's object id, and the method returns without redeeming.
							List<CustomDataField> cdf = pModel.getEmptyFields(4);
							if (cdf.size() != 0) {
								if (context != null) {
									Intent i = new Intent(context,
											CompleteProfileActivity.class);
									i.putExtra("FEATURE", 4);
									i.putExtra("LOYALTY_REWARD", reward.getObjectId());

									context.startActivity(i);
									return;
								}
							}
						}

						// Reached when pModel is null or it has no empty fields for 4.
						doRedeem(context, reward, persistence, callback);
					}
				});
		builder.setNegativeButton(android.R.string.cancel, null);
		final AlertDialog dialog = builder.create();
		// The title-less window feature has to be requested before show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
	
	/**
	 * Redeemを実行.
	 * 
	 * @param context コンテキスト
	 * @param reward アクションを実行するアイテム情報
	 * @param persistence
	 * @param callback
	 */
	public static void doRedeem(final Activity context, final LoyaltyReward reward, final PersistenceService persistence,
			final PersistenceService.LoyaltyRedeemCallback callback) { 
		// The indeterminate progress dialog is dismissed inside the callback, whether the call
		// succeeds or fails.
		final ProgressDialog progressDialog = ProgressDialog.show(context, "",
				context.getString(R.string.redeeming), true);

		String desc = reward.getName();
		persistence.redeemLoyaltyReward(reward, desc,
				new PersistenceService.LoyaltyRedeemCallback() {
					@Override
					public void onResult(final LoyaltyInfo info, final Exception error) {

						progressDialog.dismiss();
						if (error == null) {
							final Intent i = new Intent(context, CouponUseActivity.class);
							
							ImageItem item = new ImageItem(reward.getImageUrl(), reward.getName(), null);
							i.putExtra("item", item);
							i.putExtra("REDEEM_KIND", true);
							
							// The result comes back to the calling activity's onActivityResult
							// with request code 8001.
							context.startActivityForResult(i, 8001);
						} else {
							Ln.w(error);
							error.printStackTrace();

							Toaster.showShort(context, R.string.error_loading_data);
						}
										
			            // The caller's callback runs after both outcomes and receives the info and
			            // error unchanged.
			            callback.onResult(info, error);
					}
				});
	}
	

}
