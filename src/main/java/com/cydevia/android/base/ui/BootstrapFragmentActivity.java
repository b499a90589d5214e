package com.cydevia.android.base.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;

import javax.inject.Inject;

/**
 * Base activity that injects dependencies, sits on the event bus while resumed, shows a progress
 * dialog and routes message dialog clicks to onClickFireMissilesDialog.
 */
public abstract class BootstrapFragmentActivity extends AppCompatActivity implements DialogInterface.OnClickListener {
    @Inject protected Bus eventBus;

    /**
     * Message of the progress dialog; read when the dialog is first created.
     */
    private int progressMessageRes;

    /**
     * Code handed back to onClickFireMissilesDialog when the message dialog is clicked.
     */
    private int messageRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before eventBus or a subclass's injected fields are used.
        Injector.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * Shows the progress dialog, managed dialog 0. A subclass may build that dialog itself in
     * onCreateDialog.
     */
    @SuppressWarnings("deprecation")
    protected void showProgress(int messageRes) {
        progressMessageRes = messageRes;
        showDialog(0);
    }

    @SuppressWarnings("deprecation")
    public void hideProgress() {
        try {
            dismissDialog(0);
        } catch (IllegalArgumentException e) {
            // The dialog was never shown; nothing to dismiss.
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getText(progressMessageRes));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows the message with an OK button; the click comes back to onClickFireMissilesDialog with
     * msgId as its request code.
     */
    public void showFireMissilesDialog(int msgId) {
        messageRes = msgId;
        BaseFragment.FireMissilesDialogFragment dialogFragment = new BaseFragment.FireMissilesDialogFragment();
        dialogFragment.setMessage(getString(msgId));
        dialogFragment.show(getSupportFragmentManager(),
                BaseFragment.FireMissilesDialogFragment.class.getSimpleName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        onClickFireMissilesDialog(dialog, which, messageRes);
    }

    public void onClickFireMissilesDialog(DialogInterface dialog, int which, int requestCode) {

    }
}
