/*
 * Process-wide flags written by SdkInitializer.initialize; both are false until it runs.
 */
package sdk.state;

public class SdkState {
    public static boolean initialized;
    public static boolean enabled;
}
