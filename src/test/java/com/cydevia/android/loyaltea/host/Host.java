package com.cydevia.android.loyaltea.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydevia.android.base.authenticator.AccountAuthenticatorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, for the start and the tests: runs the stand-in server and points the app at it,
 * and keeps the activity stack as Android's activity manager does (creates the activities the app
 * starts, hands results back when one finishes, brings a running single-task activity forward).
 */
public final class Host {

    private static String server;

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private static final List<Integer> requestCodes = new ArrayList<Integer>();
    private static ActivityController<? extends Activity> resumed;

    /** Starts the stand-in server once per JVM and points the app's endpoint setting at it. */
    public static synchronized String server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.endpoint", server);
        }
        return server;
    }

    /** Creates the manifest's launcher activity as Android does, then lets the app run. */
    public static Activity launch() {
        server();
        newProcess();
        stack.clear();
        requestCodes.clear();
        resumed = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch, -1);
        return settle();
    }

    /**
     * Each test's app runs in the same class loader, where Android would give it a new process: the
     * statics that the app keeps for the life of its process start empty again.
     */
    private static void newProcess() {
        try {
            java.lang.reflect.Field authenticator = AccountAuthenticatorService.class.getDeclaredField("authenticator");
            authenticator.setAccessible(true);
            authenticator.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top. */
    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the app work for a while (its main looper and its background calls to the server), and
     * does what Android does with the activities it starts and finishes. Returns the top activity.
     */
    public static Activity settle() {
        for (int quiet = 0; quiet < 20; ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            quiet = step() ? 0 : quiet + 1;
        }
        return top();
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
                    stack.get(i).newIntent(intent);
                    if (resumed != stack.get(i)) {
                        resumed = stack.get(i).resume();
                    }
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
