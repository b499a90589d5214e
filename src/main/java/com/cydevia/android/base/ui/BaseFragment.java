/*
 * Base fragment that injects its dependencies and listens on the event bus from onActivityCreated
 * until onDestroyView. When it is both resumed and visible, it reports a screen view to analytics
 * and calls onPostResumeAndVisible. It can show a non-cancelable OK dialog: the show methods first
 * store a code in messageRes, and the dialog's click comes back through the target fragment to
 * onClick, which passes that code to onClickFireMissilesDialog. It also keeps an indeterminate
 * progress bar in the action bar's custom view, which setSupportProgressBarIndeterminateVisibility
 * shows or hides.
 */
package com.cydevia.android.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;

import javax.inject.Inject;

public class BaseFragment extends Fragment implements DialogInterface.OnClickListener {
	/**
	 * Injected in onCreate, then registered from onActivityCreated and unregistered in
	 * onDestroyView, so subscriber methods only receive events while the view exists.
	 */
	@Inject protected Bus bus;
    private Tracker tracker;

	@Override
	public void onCreate(Bundle state) {
        super.onCreate(state);
		setHasOptionsMenu(true);
        Injector.inject(this);
        // If retaining throws IllegalStateException, the exception is ignored and the fragment is
        // not retained across configuration changes.
        try {
            setRetainInstance(true);
        } catch (IllegalStateException e) {}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding uses getView(), which is non-null only if onCreateView returned a view; the
		// inherited implementation returns null, so subclasses that bind views must return a
		// layout.
		ButterKnife.inject(this, getView());
		bus.register(this);
        // Assigned before onResume runs, and onResume reads it behind a null check.
        tracker = EasyTracker.getInstance(getActivity());
        createProgressActionBar();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but hidden, such as an off-screen page, neither reports a
        // view nor calls onPostResumeAndVisible; setUserVisibleHint repeats this path once it
        // becomes visible.
        if (getUserVisibleHint()) {
            if (tracker != null) {
                // Report the screen name (&cd) as an app view.
                tracker.set("&cd", this.getClass().getSimpleName());
                tracker.send(MapBuilder.createAppView().build());
            }
            this.onPostResumeAndVisible();
        }
    }
    /**
     * Hook for subclasses, run whenever the fragment is resumed and visible; it can run more than
     * once per resume if the visible hint is set to true again.
     */
    protected void onPostResumeAndVisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only when already resumed; otherwise the regular onResume call will see the hint as
            // true.
            if (isResumed()) {
                onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		bus.unregister(this);
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    protected ActionBar getActionBar() {
        // The cast throws ClassCastException unless the host is an AppCompatActivity, and a host
        // without a support action bar makes the callers in this class fail on null.
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

	/**
	 * Define key names for storing a dialog's state in a {@link Bundle}.
	 */
	private enum BundleKeys {
		MESSAGE
	}

	/**
	 * Code passed back to {@link #onClickFireMissilesDialog} when the dialog is clicked.
	 */
	private int messageRes;

	/**
	 * Show fire missiles dialog
	 *
	 * @param msgId
	 */
	public void showFireMissilesDialog(final int msgId) {
		// The string resource id itself serves as the code later passed to
		// onClickFireMissilesDialog; the field holds only the latest dialog's code.
		messageRes = msgId;
		final FireMissilesDialogFragment dialogFragment = new FireMissilesDialogFragment();
		dialogFragment.setMessage(getString(msgId));
		// The OK button is wired to this fragment, the dialog's target.
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(getFragmentManager(),
                FireMissilesDialogFragment.class.getSimpleName());
	}
	/**
	 * Show fire missiles dialog
	 *
	 * @param msg
	 * @param requestCode
	 */
	public void showFireMissilesDialog(final String msg, final int requestCode) {
		// In this overload, the caller's requestCode is what onClickFireMissilesDialog receives;
		// the target request code stays 0.
		messageRes = requestCode;
		final FireMissilesDialogFragment dialogFragment = new FireMissilesDialogFragment();
        dialogFragment.setMessage(msg);
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(getFragmentManager(),
							FireMissilesDialogFragment.class.getSimpleName());
	}

	/**
	 * Simple {@link DialogFragment} to display a message and an OK button.
	 */
	public static class FireMissilesDialogFragment extends DialogFragment {

        /**
         * Set by the showing fragment before show(); a recreated dialog gets it back only from the
         * saved state in onCreateDialog.
         */
        private String message;

        public void setMessage(String msg) {
            this.message = msg;
        }

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			// A recreated dialog fragment never had setMessage called, so the saved text is
			// restored; the current message is the fallback when the key is absent.
			if (savedInstanceState != null)
				message = savedInstanceState.getString(
						BundleKeys.MESSAGE.toString(), message);

			final Activity activity = getActivity();
			// A fragment that showed the dialog takes the click; otherwise the activity does.
			final Object listener = getTargetFragment() != null ? getTargetFragment() : activity;
			// BaseFragment and BootstrapActivity both implement the listener; a target or host
			// without it fails here.
			if (!(listener instanceof DialogInterface.OnClickListener))
				throw new IllegalStateException(
						"Current activity must implement DialogInterface.OnClickListener");

			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// Back presses and outside touches do not close the dialog, so it ends through the OK
			// click that reaches onClick.
			builder.setCancelable(false)
				   .setMessage(message)
				   .setPositiveButton(android.R.string.ok,
							(DialogInterface.OnClickListener) listener);
			return builder.create();
		}

		@Override
		public void onSaveInstanceState(final Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString(BundleKeys.MESSAGE.toString(), message);
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Passes on the code stored by the latest showFireMissilesDialog call; which is the
		// positive-button constant, since OK is the only button set.
		dialog.dismiss();
		onClickFireMissilesDialog(dialog, which, messageRes);
	}

	/**
	 * Override to react to the OK click; the default does nothing.
	 */
	public void onClickFireMissilesDialog(DialogInterface dialog, int which, int requestCode) {

    }
    private void createProgressActionBar() {
        // Custom-view display must be on for the progress bar to appear in the action bar.
        getActionBar().setDisplayShowCustomEnabled(true);
        View progressBarContainer = getActionBar().getCustomView();
        // With no custom view yet, a hidden bar is installed; an existing custom view is kept as
        // it is.
        if (progressBarContainer == null) {
            ProgressBar progressBar = new ProgressBar(getActivity());
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(true);
            // This id lets setSupportProgressBarIndeterminateVisibility find the bar when the
            // custom view is a container.
            progressBar.setId(android.R.id.progress);
            getActionBar().setCustomView(progressBar);
        } else {
            progressBarContainer.findViewById(android.R.id.progress);
        }
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean on) {
        View progressBarContainer = getActionBar().getCustomView();
        View progressBar = null;
        // Handles two cases: the custom view is the bar itself, or it is a layout holding a view
        // with the progress id; with neither, the call does nothing.
        if (progressBarContainer instanceof ProgressBar) {
            progressBar = (ProgressBar)progressBarContainer;
        } else if (progressBarContainer != null) {
            progressBar = progressBarContainer.findViewById(android.R.id.progress);
        }
        if (progressBar != null) {
            progressBar.setVisibility(on?View.VISIBLE:View.GONE);
        }
    }

}
