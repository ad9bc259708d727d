/*
 * Stores the registry's enabled result in SdkState and gates the other calls on it: initialize
 * must run first, or isEnabled and getOuid throw RuntimeException.
 */
package sdk.init;

import android.content.Context;

import vendor.sdk.core.device.identity.state.SdkRegistry;
import sdk.state.SdkState;

public class SdkInitializer {
    public static void initialize(Context context) {
        SdkState.enabled = SdkRegistry.Provider.INSTANCE.create(context.getApplicationContext());
        // Set only after create returns, so if create throws, the flag keeps its earlier value.
        SdkState.initialized = true;
    }

    public static boolean isEnabled() {
        if (SdkState.initialized) {
            return SdkState.enabled;
        } else {
            throw new RuntimeException("SDK Need Init First!");
        }
    }

    public static String getOuid(Context context) {
        if (SdkState.initialized) {
            return SdkRegistry.Provider.INSTANCE.get(context.getApplicationContext(), "OUID");
        } else {
            throw new RuntimeException("SDK Need Init First!");
        }
    }
}
