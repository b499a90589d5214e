/*
 * Base for loyalty screens: it loads a LoyaltyInfo through a loader, reloads it when a
 * LoyaltyRefreshEvent arrives on the bus, and turns the result of a QR scan into earned points. A
 * refresh that arrives while no activity is attached is recorded in a flag and replayed in
 * onResume. A scanned code takes one of two paths. A URL that points at the app's endpoint and
 * contains "transId" is sent as a Volley GET with session headers. Anything else is parsed as JSON
 * into QrData and passed to persistence.addQrcodePoint. Both paths share one ProgressDialog field,
 * which is closed on success and on every error branch; subclasses supply the view and
 * onLoadFinished.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.ui.ThrowableLoader;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.LoyaltyRefreshEvent;
import com.cydevia.android.loyaltea.events.QRScanRequestEvent;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyHelpListActivity;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyHistoryListActivity;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyPointEarnedActivity;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.LoyaltyActivity;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.ResponseObject;

import eu.branebex.zxscan.ZXScanHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Abstract because onLoadFinished from LoaderCallbacks is left to subclasses.
 */
public abstract class LoyaltyBaseFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<LoyaltyInfo>, NotificationCountable {

	@Inject protected BootstrapServiceProvider serviceProvider;
	@Inject protected PersistenceService persistence;
	@Inject protected SharedPreferences appCodePrefs;
	@Inject protected ObjectMapper mapper;
	@Inject protected ObjectPersistenceManager opm;
	@Inject protected RequestQueue requestQueue;
	/**
	 * The id is taken from LoyaltyBaseFragment.class rather than getClass(), so every subclass
	 * uses the same loader id.
	 */
	private static final int LOADER_ID = LoyaltyBaseFragment.class
			.getSimpleName().hashCode();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id, if there is one, and only calls
        // onCreateLoader when none exists.
        getLoaderManager().initLoader(LOADER_ID, null, this);
	}
	
	/**
	 * Set when a refresh event arrives without an attached activity; onResume consumes it.
	 */
	boolean isNeedToRefresh = false;
	
	@Subscribe
	public void onRefresh(LoyaltyRefreshEvent event){
		// This only checks that an activity is attached, not the actual resumed state.
		boolean isResumed = (getActivity() != null);
		if(isResumed){
			Ln.d("handle loyalty onRefresh request event");
			Bundle bundle = new Bundle();
			bundle.putBoolean("forceRefresh", true);
			// restartLoader drops the current loader and builds a new one through onCreateLoader,
			// so the data is read again from persistence.
			getLoaderManager().restartLoader(LOADER_ID, bundle, this);
		}else{
			isNeedToRefresh = true;
			Ln.d("handle loyalty onRefresh later");
		}		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isNeedToRefresh){
			// The activity is attached in onResume, so onRefresh takes the restart branch here and
			// does not set the flag again before it is cleared.
			onRefresh(LoyaltyRefreshEvent.instance);
			isNeedToRefresh = false;
			Ln.d("handle loyalty onRefresh onResume");
		}		
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
	@Override
	public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
	    inflater.inflate(R.menu.loyalty, optionsMenu);
	    super.onCreateOptionsMenu(optionsMenu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Without an activity no Intent can be built, so the item is reported as not handled.
		if (getActivity() == null) {
			return false;
		}
		switch (item.getItemId()) {
		case R.id.loyalty_qrcode:
			// The scan is requested over the bus instead of being started here. onActivityResult
			// only processes results that carry this request code (9000).
			bus.post(new QRScanRequestEvent(QRCODE_SCAN_REQUEST_CODE));
			break;
		case R.id.loyalty_activity:
			startActivity(new Intent(getActivity(),
					LoyaltyHistoryListActivity.class));
			break;
		case R.id.loyalty_program_info:
			startActivity(new Intent(getActivity(),
					LoyaltyHelpListActivity.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Known items return true to mark the event as consumed; other items go to super.
		return true;
	}
	
	static final int QRCODE_SCAN_REQUEST_CODE = 9000;
	private ProgressDialog progressDialog;
	
	/**
	 * If dismiss throws, the exception is logged and the field keeps its old reference.
	 */
	private void closeProgressDialog() {
		if(progressDialog != null) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch(Exception e) {
				Ln.d(e);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QRCODE_SCAN_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				String scannedCode = ZXScanHelper.getScannedCode(data);
				Ln.d("ScannedCode=" +scannedCode);
				// Any earlier dialog is closed first, so the field never loses a dialog that is
				// still showing.
				closeProgressDialog();
				progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.scan_processing), true);
				try {
					// The session token goes with a transaction URL only to the app's own server.
					if (scannedCode.contains("transId") && (scannedCode.startsWith("http://") || scannedCode.startsWith("https://")) && scannedCode.startsWith(ContentProviderModule.endpoint() + "/")) {
						URL url = new URL(scannedCode);
						// The multi-argument URI constructor percent-encodes characters that are
						// illegal in each component, for example a space in the query becomes %20.
						// toASCIIString also escapes non-ASCII characters.
						URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			            final String urlFormattedString = uri.toASCIIString();
			            Ln.d("QR code url(encoded)=" +urlFormattedString);
						StringRequest stringRequest = new StringRequest(Request.Method.GET, urlFormattedString, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								closeProgressDialog();
								try {
									// A malformed body throws an IOException. That exception and
									// NumberFormatException both lead to the error dialog instead
									// of the earned-points screen.
									ResponseObject<LoyaltyActivity> res = mapper.readValue(response, ResponseObject.class);
									long point = res.getResult().getData().getPoint();
									// The points go as a long extra "item". EOD_ENABLED is true on
									// this URL path and false on the JSON path below.
									startActivity(new Intent(getActivity(), LoyaltyPointEarnedActivity.class).putExtra("item", point).putExtra("EOD_ENABLED", true));
								}catch(NumberFormatException | IOException e){
									showFireMissilesDialog(R.string.error_loading_data);
						        }
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								closeProgressDialog();
								try {
									// The server's error body is shown as the message. When there
									// is no network response, the resulting exception falls back
									// to the error's message, or to the generic string if that is
									// null.
									showFireMissilesDialog(new String(error.networkResponse.data), 1);
								} catch(Exception e) {
									Ln.e(e);
									showFireMissilesDialog(error.getMessage() != null ? error.getMessage() : getString(R.string.error_loading_data), 1);
								}
							}
						}
						) {
						@Override
						public Map<String, String> getHeaders() throws AuthFailureError {
							// Headers are built when the request is sent, so the session token is
							// read fresh from the stored Installation each time.
							Installation installation = opm.read(Installation.class);
							String sessionToken = installation.getSessionToken();
							Map<String, String> headers = new HashMap<>();
							headers.put("X-API-KEY", "YOUR_API_KEY");
							headers.put("X-SESSION-TOKEN", sessionToken);
							return headers;
						}
						};
						// The tag lets pending scan requests be cancelled as a group through the
						// queue.
						stringRequest.setTag("qrcode");
						requestQueue.add(stringRequest);
					} else {
						// A code that is not a matching URL must be JSON. Malformed text throws
						// JsonParseException, which the outer catch turns into the "QR not found"
						// toast.
						QrData qrData = mapper.readValue(scannedCode, QrData.class);
						final String loyaltyUid = qrData.loyaltyUid;
						persistence.addQrcodePoint(getResources(), qrData.qrCodeUid, new PersistenceService.LoyaltyCallback() {
	
							@Override
							public void onSuccess(LoyaltyActivity info) {
								closeProgressDialog();
								startActivity(new Intent(getActivity(), LoyaltyPointEarnedActivity.class).putExtra("item", info.getPoint()).putExtra("EOD_ENABLED", false));
							}
	
							@Override
							public void onError(Throwable e) {
								// Stays 0 when a RetrofitError carries no response, so the 400
								// branch is skipped.
								int statusCode = 0;
								closeProgressDialog();
								if (e instanceof PersistenceService.AlreadyRedeemedException) {
									LoyaltyInfo info = persistence.getLoyaltyInfo();
									String unit;
									// The limit period is counted in days: 1 gives "a day", 7
									// gives "a week", and any other value, such as 30, gives "a
									// month".
									if (info.getLimitPeriod() == 1) {
										unit = "a day";
									} else if (info.getLimitPeriod() == 7) {
										unit = "a week";
									} else {
										unit = "a month";
									}
									Toaster.showShort(getActivity(), getString(
											R.string.error_loyalty_qr_already_earned, info.getLimitPoint(), unit));
								} else if (e instanceof PersistenceService.DeactivatedQrCodeException) {
									Toaster.showShort(getActivity(), R.string.error_loyalty_qr_deactivated);
								} else if (e instanceof PersistenceService.InvalidQrCodeException) {
									Toaster.showShort(getActivity(), R.string.error_loyalty_qr_not_found);
								} else if (e instanceof RetrofitError) {
									retrofit.client.Response r = ((RetrofitError) e).getResponse();
							        if (r != null) {
							            statusCode = r.getStatus();
							        }
							        // Only a 400 status shows the server body; other Retrofit
							        // statuses produce no message.
							        if (statusCode == 400) {
							        	// The cast needs the response body to be a TypedByteArray.
							        	// Its bytes are decoded with the platform default charset.
							        	String bodyString = new String(((TypedByteArray) r.getBody()).getBytes());
										showFireMissilesDialog(bodyString, 4243);
							        }
								} else {
									Ln.d(e);
									Toaster.showShort(getActivity(), R.string.error_loading_data);
								}
							}});
					}
				} catch(IOException | URISyntaxException e) {
					closeProgressDialog();
					// Parse failures are logged only when they are not JSON syntax errors, which
					// are expected for QR codes that are not loyalty codes.
					if (!(e instanceof JsonParseException)) {
						Ln.d(e);
					}
					Toaster.showShort(getActivity(), R.string.error_loyalty_qr_not_found);
				}
			}
		}

		// super runs for every request code, including after a scan has been handled.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Maps the snake_case keys of a loyalty QR payload onto the two fields.
	 */
	@JsonIgnoreProperties
	static class QrData {
		@JsonProperty("loyalty_uid")
		String loyaltyUid;
		@JsonProperty("loyalty_qrcode_uid")
		String qrCodeUid;
	}

	@Override
	public Loader<LoyaltyInfo> onCreateLoader(int id, Bundle args) {
		// This object serves as the loader's initial data and as the fallback result when loading
		// throws.
		final LoyaltyInfo initialItems = new LoyaltyInfo();
		return new ThrowableLoader<LoyaltyInfo>(getActivity(), initialItems) {
			@Override
			public LoyaltyInfo loadData() throws Exception {
				LoyaltyInfo loyaltyInfo = null;
				try {
					// A null from persistence is replaced with an empty LoyaltyInfo, so this path
					// never hands null to onLoadFinished.
					loyaltyInfo = persistence.getLoyaltyInfo();
					if (loyaltyInfo == null) {
						loyaltyInfo = new LoyaltyInfo();
					}
	            } catch (Exception e) {
	            	e.printStackTrace();
	            	
	            	// On a load failure the hosting activity is finished, and the loader still
	            	// returns initialItems.
	            	Activity activity = getActivity();
	            	if(activity != null) {
	            		activity.finish();
	            	}
	            	loyaltyInfo = initialItems;
	            }
	            return loyaltyInfo;
			}
		};
	}

	@Override
	public void onLoaderReset(Loader<LoyaltyInfo> loader) {
	}
	
	@Override
	public int recalculateCounter(int menuId) {
		// The counter is always reset to 0 and stored under the menu id as a string key, for
		// example id 7 becomes key "7". apply writes asynchronously.
		int count = 0;
		if (appCodePrefs != null) {
			appCodePrefs.edit().putInt(String.valueOf(menuId), count).apply();
		}
		return count;
	}
}
