package com.cydevia.android.loyaltea.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.IntentService;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydevia.android.base.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, for the start and the tests: runs the stand-in server and points the app at it,
 * and does what Android does around the app where Robolectric leaves it out: keeps the activity
 * stack (creates the activities the app starts, hands results back when one finishes, brings a
 * running single-task activity forward), runs the syncs and services the app asks for, and starts
 * each test's app as a new process.
 */
public final class Host {

    private static String server;

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private static final List<Integer> requestCodes = new ArrayList<Integer>();
    private static ActivityController<? extends Activity> resumed;

    /** The statics in which the app keeps its process's objects (context, activity, adapters, location fix). */
    private static final String[] PROCESS_STATICS = {
            "com.cydevia.android.base.authenticator.AccountAuthenticatorService.authenticator",
            "com.cydevia.android.loyaltea.core.content.ContentSyncService.syncAdapter",
            "com.cydevia.android.loyaltea.ui.fragment.StoreTile.activity",
            "com.cydevia.android.loyaltea.ui.fragment.StoreTile._instance",
            "com.cydevia.android.loyaltea.util.MapUtils.myLatLng",
            "eu.branebex.zxscan.ZXScanHelper.userCallback",
            "com.google.android.gms.gcm.GoogleCloudMessaging.instance",
            "com.radiusnetworks.ibeacon.IBeaconManager.instance",
            "com.google.analytics.tracking.android.EasyTracker.instance",
    };

    /** Starts the stand-in server once per sandbox (a graphics mode has its own) and points the app's endpoint setting at it. */
    public static synchronized String server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app.endpoint", server); // a JVM-wide setting, which another sandbox may have pointed elsewhere
        return server;
    }

    /**
     * Creates the manifest's launcher activity as Android does, in a new process, then lets the app
     * run. A person taps the screen: the phone is in touch mode.
     */
    public static Activity launch() {
        server();
        newProcess();
        stack.clear();
        requestCodes.clear();
        resumed = null;
        ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch, -1);
        return settle();
    }

    /**
     * Each test's app runs in the same class loader, where Android would give it a new process: the
     * statics that the app keeps for the life of its process start empty again, and the old
     * process's waits for the account manager end with it (letting their threads go).
     */
    private static void newProcess() {
        HostAccountManager.endProcess();
        for (String name : PROCESS_STATICS) {
            try {
                Field field = Class.forName(name.substring(0, name.lastIndexOf('.'))).getDeclaredField(name.substring(name.lastIndexOf('.') + 1));
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the app and signs in by email as a person does; the top activity after (the main screen). */
    public static <T extends Activity> T signIn(String email, String password) {
        launch().findViewById(R.id.signin_email).performClick();
        return signIn(settle(), email, password);
    }

    /** Types the email and password into the sign-in form as a person does and taps Sign in; the top activity after. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T signIn(Activity form, String email, String password) {
        type((EditText) form.findViewById(R.id.et_email), email);
        type((EditText) form.findViewById(R.id.et_password), password);
        form.findViewById(R.id.b_signin).performClick();
        return (T) settle();
    }

    /** As a person types: the field takes the focus, then the text. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    /** The activity on top. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the app work (its main looper, whose clock runs as the host waits, so that what the app
     * posted for later falls due, and its background work: calls to the server, tasks, a sync)
     * until it has been quiet for a second, and does what Android does with the activities it
     * starts and finishes, each before the main looper's next message. Returns the top activity.
     */
    public static Activity settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long giveUp = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < giveUp; ) {
            boolean working = working();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50)); // the phone's clock runs as a person waits
            boolean changed = step();
            while (!main.isIdle()) {
                main.runOneTask();
                changed |= step();
            }
            quiet = working || changed ? 0 : quiet + 1;
        }
        return top();
    }

    /**
     * Whether the app works in the background: a call to the server is in flight (Retrofit names its
     * thread "Retrofit-" and the path, "Retrofit-Idle" between calls), or a thread is in the app's
     * code (waiting on a lock, the database or the server too), or runs a library's loading for it;
     * a thread that waits for the account manager's answer waits for a person, not for the app.
     */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (name.startsWith("Retrofit-") && !name.equals("Retrofit-Idle")) {
                return true;
            }
            boolean running = thread.getKey().getState() == Thread.State.RUNNABLE, app = false;
            for (StackTraceElement frame : thread.getKey() == Thread.currentThread() ? new StackTraceElement[0] : thread.getValue()) {
                String type = frame.getClassName();
                if (type.startsWith(Host.class.getPackage().getName())) {
                    app = false;
                    break;
                }
                app |= type.startsWith("com.cydevia.") || type.startsWith("com.google.android.gcm.")
                        || running && (type.startsWith("com.android.volley.") || type.startsWith("com.bumptech."));
            }
            if (app) {
                return true;
            }
        }
        return false;
    }

    private static boolean step() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                ShadowActivity finished = shadowOf(activity);
                int requestCode = requestCodes.remove(i);
                remove(i);
                if (requestCode >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                changed = true;
            }
        }
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() == null || !next.intent.getComponent().getPackageName()
                    .equals(RuntimeEnvironment.getApplication().getPackageName())) {
                continue; // another app's screen (dialer, maps, browser): not on this host
            }
            start(next.intent, next.requestCode);
            changed = true;
        }
        if (resumed == null && !stack.isEmpty()) {
            resumed = stack.get(stack.size() - 1).resume();
        }
        return changed;
    }

    private static void remove(int i) {
        ActivityController<? extends Activity> gone = stack.remove(i);
        if (gone == resumed) {
            gone.pause();
            resumed = null;
        }
        gone.stop().destroy();
    }

    private static void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    while (stack.size() > i + 1) {
                        requestCodes.remove(stack.size() - 1);
                        remove(stack.size() - 1);
                    }
                    if (resumed != null) {
                        resumed.pause(); // a new intent reaches a paused activity
                    }
                    stack.get(i).newIntent(intent);
                    resumed = stack.get(i).resume();
                    return;
                }
            }
            if (resumed != null) {
                resumed.pause();
            }
            resumed = Robolectric.buildActivity(type, intent).setup();
            stack.add(resumed);
            requestCodes.add(requestCode);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start " + intent, e);
        }
    }

    /**
     * Android's sync manager: runs the sync that the app requested (ContentResolver.requestSync)
     * through the adapter that the app's sync service hosts, calling as the system, and lets the app
     * work until it has finished. Returns the top activity.
     */
    public static Activity runRequestedSync() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
            Class<?> service = Class.forName(app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                for (Account account : AccountManager.get(app).getAccounts()) {
                    ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, provider.authority, false);
                    if (status == null || status.syncRequests == 0) {
                        continue;
                    }
                    ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(service.asSubclass(android.app.Service.class), bind)
                            .create().get().onBind(bind));
                    final CountDownLatch finished = new CountDownLatch(1);
                    ShadowBinder.setCallingUid(Process.SYSTEM_UID);
                    try {
                        adapter.startSync(new ISyncContext.Stub() {
                            @Override
                            public void sendHeartbeat() {
                            }

                            @Override
                            public void onFinished(SyncResult result) {
                                finished.countDown();
                            }
                        }, provider.authority, account, status.syncExtras);
                    } finally {
                        ShadowBinder.reset();
                    }
                    Activity top = settle();
                    for (int i = 0; i < 60 && finished.getCount() > 0; i++) {
                        top = settle();
                    }
                    if (finished.getCount() > 0) {
                        throw new AssertionError("the sync did not finish");
                    }
                    return top;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("the app requested no sync");
    }

    /**
     * Android's activity manager: creates the service that the app started last, which must be of
     * type, and lets it handle its intent. Returns the top activity after.
     */
    public static Activity runStartedService(Class<? extends IntentService> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started: " + intent + ", not " + type.getName());
        }
        Robolectric.buildIntentService(type, intent).create().handleIntent();
        return settle();
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in a view (a dialog's window, a list row). */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
