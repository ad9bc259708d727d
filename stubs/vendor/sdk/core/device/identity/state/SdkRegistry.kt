// Stand-in for the vendor device-identity (OpenID/OUID) SDK behind sdk/init/SdkInitializer: not served, and
// only a phone maker's system service can answer it. This machine has none, so the SDK reports itself
// unsupported and gives no id, as the real one does on a device without that service.
package vendor.sdk.core.device.identity.state

import android.content.Context

class SdkRegistry {
    object Provider {
        fun create(context: Context): Boolean = false

        fun get(context: Context, key: String): String? = null
    }
}
