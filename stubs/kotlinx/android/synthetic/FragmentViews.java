// Stand-in for kotlin-android-extensions' lookup of a fragment's views: null once the fragment has no view, and a
// platform type to Kotlin, as the plugin's synthetic properties were.
package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentViews {
    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
