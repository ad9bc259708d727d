// Stand-in for the runtime-permission library behind thirdparty.permission.core.api (not served): checks the permissions,
// asks Android for the missing ones from the top activity through a headless androidx Fragment, and reports to the listener.
package thirdparty.permission.core.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import thirdparty.permission.core.api.callback.PermissionListener;
import thirdparty.permission.core.api.model.Permission;
import thirdparty.permission.core.api.model.Permissions;

public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private static final String FRAGMENT_TAG = "thirdparty.permission.request";

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** Already granted: onAllPermissionOk at once; otherwise the system dialog, then the listener. */
    public void request(Permissions permissions, PermissionListener listener) {
        Activity activity = ActivityUtils.getTopActivity();
        String[] names = permissions.getNames();
        int[] results = new int[names.length];
        boolean allGranted = true;
        for (int i = 0; i < names.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, names[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            report(names, results, listener);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = names;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    static void report(String[] names, int[] results, PermissionListener listener) {
        Permission[] all = new Permission[names.length];
        List<Permission> refused = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            all[i] = new Permission(names[i], results[i]);
            if (!all[i].isGranted()) {
                refused.add(all[i]);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all);
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }

    /** Headless fragment: asks once, hands the result on, removes itself. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5E1;
        String[] names;
        PermissionListener listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null || listener == null) {
                // recreated by the system without its request: nothing to ask
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            PermissionListener callback = listener;
            listener = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (grantResults.length == 0) {
                // the request was interrupted: count it as refused
                grantResults = new int[names.length];
                Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
                permissions = names;
            }
            report(permissions, grantResults, callback);
        }
    }
}
