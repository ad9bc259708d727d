/*
 * Creates its LifecycleDelegate on the first call to get, then passes the fragment's
 * activity-created, configuration, resume and destroy events on to it. Events that arrive before
 * get has been called are dropped, because the delegate is still null.
 */
package app.ui.statusbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 将生命周期事件转发给委托对象的片段
 */
public final class RequestManagerFragment extends Fragment {

    public LifecycleDelegate delegate;

    /**
     * host is used only when the delegate is first created. Later calls return the existing
     * delegate's ImmersionBar whatever host is passed.
     */
    public ImmersionBar get(Object host) {
        if (delegate == null) {
            delegate = new LifecycleDelegate(host);
        }
        return delegate.get();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (delegate != null) {
            delegate.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
            // Clearing the delegate after onDestroy means a later get builds a new one.
            delegate = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }
}
