/*
 * Signs the user out by removing an Android account of the configured type and wiping local app
 * data. logout starts a LogoutTask, a SafeAsyncTask. The task's call method finds accounts by
 * type, removes the first one, notifies an optional SignoutNotifiable, clears the persistence
 * manager and database tables, then waits for the removal result. The task's onSuccess hook logs
 * that result and runs the caller's Runnable, and its onException hook logs failures.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;

import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.SafeAsyncTask;

import javax.inject.Inject;

/**
 * Logout service. 
 * This basic service removes the first account on this system that matches
 * the account type signified in the {@link AccountConfiguration}. The
 * service also calls the following operations:
 * <ul>
 * <li>{@link ObjectPersistenceManager#clear()}</li>
 * <li>{@link ObjectDBHelper#deleteAllTables(java.util.Set)}</li>
 * </ul>
 * 
 */
public class LogoutService {

    protected final AccountManager accountManager;
    protected final ObjectPersistenceManager opm;
    protected final ObjectDBHelper dbHelper;
    protected final AccountConfiguration config;
    protected final Context context;

    @Inject public LogoutService(Context context, AccountManager accountManager, ObjectPersistenceManager opm, ObjectDBHelper dbHelper, AccountConfiguration config) {
        this.context = context;
        this.accountManager = accountManager;
        this.opm = opm;
        this.dbHelper = dbHelper;
        this.config = config;
    }

    /**
     * Logout and execute a {@link Runnable} on success if desired
     * 
     * @param onSuccess
     */
    public void logout(SignoutNotifiable signoutNotifiable, Runnable onSuccess) {
        // A new task is built per call and carries the services it needs, since as a static nested
        // class it has no access to this instance.
        new LogoutTask(context, onSuccess, opm, dbHelper, config, signoutNotifiable).execute();
    }

    /**
     * Task that logs the user out of the app
     */
    private static class LogoutTask extends SafeAsyncTask<Boolean> {

        private final Context taskContext;
        private final Runnable onSuccess;
        private final ObjectPersistenceManager opm;
        protected final ObjectDBHelper dbHelper;
        protected final AccountConfiguration config;
        protected final SignoutNotifiable signoutNotifiable;

        protected LogoutTask(Context context, Runnable onSuccess,
                             ObjectPersistenceManager opm, ObjectDBHelper dbHelper,
                             AccountConfiguration config, SignoutNotifiable signoutNotifiable) {
            this.taskContext = context;
            this.onSuccess = onSuccess;
            this.opm = opm;
            this.dbHelper = dbHelper;
            this.config = config;
            this.signoutNotifiable = signoutNotifiable;
        }

        @Override
        public Boolean call() throws Exception {
            AccountManager accountManagerWithContext = AccountManager.get(taskContext);
            if(accountManagerWithContext != null){
                // Only accounts of the configured type count; if there are none, call returns
                // false and no local data is cleared.
                Account[] accounts = accountManagerWithContext.getAccountsByType(config.getAccountType());
                //Ideally, we should have only one account.
                if (accounts.length > 0) {
                    // removeAccount starts without a callback, and the future is resolved only at
                    // the end. So the notifier and local cleanup run while removal may still be in
                    // progress, and getResult then blocks until the account manager reports
                    // whether removal succeeded.
                    AccountManagerFuture<Boolean> removeAccountFuture = accountManagerWithContext.removeAccount(accounts[0], null, null);
                    if(signoutNotifiable!=null)signoutNotifiable.signout();
                    performDefaultSignoutAction();
                    return removeAccountFuture.getResult();
                }
            }else{
                Ln.w("accountManagerWithContext is null");
            }
            return false;
        }

        /**
         * Clears the object store and deletes the tables listed by dbHelper.getSamples().
         */
        private void performDefaultSignoutAction() {
            //reset objectPersistenceManager
            opm.clear();

            // Clear Database
            dbHelper.deleteAllTables(dbHelper.getSamples());

        }

        @Override
        protected void onSuccess(final Boolean accountWasRemoved) throws Exception {
            super.onSuccess(accountWasRemoved);
            // accountWasRemoved is the value returned by call, false when no matching account
            // existed.
            Ln.d("Logout succeeded: %s", accountWasRemoved);
            if (onSuccess != null) {
                onSuccess.run();
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            Ln.e(e.getCause(), "Logout failed.");
        }
    }
}
