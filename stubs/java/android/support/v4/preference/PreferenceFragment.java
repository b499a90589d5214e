package android.support.v4.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Method;

/**
 * Stand-in for the support-v4 PreferenceFragment backport, which no registry serves: a support
 * Fragment that hosts a PreferenceScreen through the framework's PreferenceManager and shows it in
 * the ListView with id android.R.id.list of its view (a plain ListView unless a subclass inflates
 * a layout of its own); it takes part in the activity's options menu, where its subclasses put
 * their items. PreferenceManager keeps the members that report clicks and close the
 * screen's dialogs package-private; they are called by reflection.
 */
public class PreferenceFragment extends Fragment implements PreferenceManager.OnPreferenceTreeClickListener {

    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferenceManager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        callPreferenceManager("setOnPreferenceTreeClickListener", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindPreferences();
    }

    @Override
    public void onStop() {
        super.onStop();
        callPreferenceManager("dispatchActivityStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callPreferenceManager("dispatchActivityDestroy");
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        preferenceScreen = preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen);
        bindPreferences();
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    /** Called when a preference of the screen is tapped; true means the tap was handled. */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    private void bindPreferences() {
        View root = getView();
        if (preferenceScreen != null && root != null) {
            preferenceScreen.bind((ListView) root.findViewById(android.R.id.list));
        }
    }

    private void callPreferenceManager(String name, Object... args) {
        try {
            for (Method method : PreferenceManager.class.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    method.invoke(preferenceManager, args);
                    return;
                }
            }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager." + name, e);
        }
    }
}
