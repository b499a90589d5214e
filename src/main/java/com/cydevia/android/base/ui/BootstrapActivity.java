/*
 * Base activity that injects the bus and account configuration, tints the up arrow, locks the
 * screen to portrait and binds views after setContentView. Unless autoBus is turned off, the bus
 * is registered in onStart and unregistered in onStop. The Home button always finishes the
 * activity, and the configuration decides whether it also calls backToHome. Helpers read raw
 * resources as text, map an /android_res/raw URI to a resource, dismiss the progress dialog, and
 * pass dialog clicks to an overridable hook.
 */
package com.cydevia.android.base.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.cydevia.android.base.R;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.objects.AccountConfiguration;

import java.io.InputStream;

import javax.inject.Inject;

public abstract class BootstrapActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
    @Inject protected Bus bus;
    ProgressDialog progressDialog;
    /**
     * Checked in both onStart and onStop; set it before onStart so that the two calls stay paired.
     */
    private boolean autoBus = true;
    /**
     * Supplies isNavigationUpAsFinish, which decides how the Home button leaves the activity.
     */
    @Inject
	protected AccountConfiguration conf;

	public void setAutoBus(boolean autoBus) {
		this.autoBus = autoBus;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onStart, which uses bus.
		Injector.inject(this);

        // The up arrow is tinted with the dark foreground color before it is installed; a theme
        // without a support action bar makes getSupportActionBar() return null here.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.bright_foreground_material_dark), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
    protected void onDestroy() {
		// Dismisses any progress dialog before the window is torn down.
		hideProgress();
        super.onDestroy();
    }

	@Override
	protected void onStop() {
		super.onStop();
		if (autoBus)
			bus.unregister(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (autoBus)
			bus.register(this);
	}
    private boolean isResumed;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding happens only after inflation, and only layouts set through this int overload are
		// bound here.
		ButterKnife.inject(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean val;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Both branches finish; the else branch also calls backToHome, which by default
				// calls onBackPressed.
				if (conf.isNavigationUpAsFinish()) {
					finish();
				} else {
					finish();
					backToHome();
				}
				val = true;
				break;
			default:
				val = super.onOptionsItemSelected(item);
				break;
		}
		return val;
	}
	protected void backToHome() {
		onBackPressed();
	}

	protected boolean isRawResourceUri(Uri uri){
		String path = uri.getPath();
		// Only the path is checked, so the scheme and host do not matter.
		if(path.startsWith("/android_res/raw")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Get String content from raw resource file.
	 * @param uri Uri whose path starts with '/android_res/raw', e.g. '/android_res/raw/name.txt'
	 * @return Raw resource text.
	 */
	protected String getTextFromRawResourceFromUri(Uri uri){
		String path = uri.getPath();
		if(!isRawResourceUri(uri)){
			throw new IllegalArgumentException(String.format("uri path must starts with %s", "/android_res/raw"));
		}
		// For '/android_res/raw/name.txt', lastSpliter is 16 and extSpliter is 21, giving 'name';
		// a path with no dot gives extSpliter -1, and substring throws.
		int lastSpliter = path.lastIndexOf('/');
		int extSpliter = path.lastIndexOf('.');
		String fileName = path.substring(lastSpliter+1, extSpliter);
		// getIdentifier returns 0 for an unknown name; openRawResource then throws, and
		// getTextFromRawResource turns that into the failure text.
		int res = getResources().getIdentifier(fileName, "raw", getPackageName());
		return getTextFromRawResource(res);

	}
	/**
	 * Get String content from raw resource file. Resource file saved as ‘res/raw’ folder.
	 * @param resourceId Android raw-resource resource ID
	 * @return Raw resource text.
	 */
	protected String getTextFromRawResource(int resourceId) {
		String ret = "";
		try {
			Resources resources = getResources();
			InputStream inputStream = resources.openRawResource(resourceId);
			// Reads as many bytes as available() reports in a single read, then decodes them with
			// the platform default charset.
			byte[] b = new byte[inputStream.available()];
			inputStream.read(b);
			ret = new String(b);
		} catch(Exception e) {
			e.printStackTrace();
			// Any failure, including a missing resource, returns this fixed text instead of
			// throwing.
			ret = "Loading text failed.";
		}
		return ret;
	}
	
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Cleared so that a repeated call, such as onDestroy after an explicit hide, does
                // nothing.
                progressDialog = null;
            }
        } catch (IllegalArgumentException e) {
            // The dialog is no longer attached to a window; nothing to dismiss.
        }
    }

    public void setProgressText(String text) {
      progressDialog.setMessage(text);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        onClickFireMissilesDialog(dialog, which, messageRes);
    }

    /**
     * Override to react to dialog clicks; the default does nothing.
     */
    public void onClickFireMissilesDialog(DialogInterface dialog, int which, int requestCode) {

    }
    private int messageRes;

}
