package my.android.support.v7.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.List;

/**
 * Share action for the action bar: its sub menu lists the apps that take the share intent. On a
 * pick the listener sees the intent aimed at that app first, and the intent is started unless the
 * listener returns true, i.e. has shared by other means.
 */
public class ShareActionProvider extends ActionProvider {

    public interface OnShareTargetSelectedListener {
        /**
         * @return true when the share was handled here and the intent is not to be started
         */
        boolean onShareTargetSelected(ShareActionProvider source, Intent intent);
    }

    private final Context context;
    private Intent shareIntent;
    private OnShareTargetSelectedListener onShareTargetSelectedListener;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnShareTargetSelectedListener(OnShareTargetSelectedListener listener) {
        this.onShareTargetSelectedListener = listener;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    /**
     * No view of its own: the item shows its icon and opens the sub menu.
     */
    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        subMenu.clear();
        if (shareIntent == null) {
            return;
        }
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> targets = pm.queryIntentActivities(shareIntent, 0);
        for (int i = 0; i < targets.size(); i++) {
            final ActivityInfo target = targets.get(i).activityInfo;
            subMenu.add(0, i, i, targets.get(i).loadLabel(pm))
                    .setIcon(targets.get(i).loadIcon(pm))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Intent intent = new Intent(shareIntent);
                            intent.setComponent(new ComponentName(target.packageName, target.name));
                            if (onShareTargetSelectedListener == null
                                    || !onShareTargetSelectedListener.onShareTargetSelected(ShareActionProvider.this, intent)) {
                                context.startActivity(intent);
                            }
                            return true;
                        }
                    });
        }
    }
}
