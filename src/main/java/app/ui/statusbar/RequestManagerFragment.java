package app.ui.statusbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 将生命周期事件转发给委托对象的片段
 */
public final class RequestManagerFragment extends Fragment {

    public LifecycleDelegate requestManager;

    public ImmersionBar getRequestBuilder(Object model) {
        if (requestManager == null) {
            requestManager = new LifecycleDelegate(model);
        }
        return requestManager.get();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (requestManager != null) {
            requestManager.onActivityCreated(getResources().getConfiguration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (requestManager != null) {
            requestManager.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.onDestroy();
            requestManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requestManager != null) {
            requestManager.onResume();
        }
    }
}
