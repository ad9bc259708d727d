// Stand-in for ImmersionBar's ImmersionDelegate (served, but package-private in com.gyf.immersionbar), as RequestManagerFragment calls it.
package app.ui.statusbar;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Holds the ImmersionBar of an Activity / Fragment. ImmersionBar.with() attaches the library's own lifecycle fragment,
 * which already passes resume, configuration changes and destroy to that bar (those methods of ImmersionBar are
 * package-private), so the callbacks here have nothing more to forward; onDestroy drops the reference.
 */
public class LifecycleDelegate {
    private ImmersionBar immersionBar;

    public LifecycleDelegate(Object model) {
        if (model instanceof Activity) {
            immersionBar = ImmersionBar.with((Activity) model);
        } else if (model instanceof DialogFragment) {
            immersionBar = ImmersionBar.with((DialogFragment) model);
        } else if (model instanceof Fragment) {
            immersionBar = ImmersionBar.with((Fragment) model);
        } else if (model instanceof android.app.DialogFragment) {
            immersionBar = ImmersionBar.with((android.app.DialogFragment) model);
        } else if (model instanceof android.app.Fragment) {
            immersionBar = ImmersionBar.with((android.app.Fragment) model);
        }
    }

    public ImmersionBar get() {
        return immersionBar;
    }

    public void onActivityCreated(Configuration configuration) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onResume() {
    }

    public void onDestroy() {
        immersionBar = null;
    }
}
