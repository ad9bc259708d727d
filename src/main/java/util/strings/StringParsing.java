/*
 * Forwards system-property lookups and the processor count to kotlinx SystemPropsKt. Arguments are
 * reordered from name, min, max, default to the library's name, default, min, max.
 */
package util.strings;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class StringParsing {
    public static final int getAvailableProcessors() {
        return SystemPropsKt.getAVAILABLE_PROCESSORS();
    }

    public static final int systemProp(String propertyName, int min, int max, int defaultValue) {
        return SystemPropsKt.systemProp(propertyName, defaultValue, min, max);
    }

    public static final long systemProp(String propertyName, long min, long max, long defaultValue) {
        return SystemPropsKt.systemProp(propertyName, defaultValue, min, max);
    }

    public static final String systemProp(String propertyName) {
        return SystemPropsKt.systemProp(propertyName);
    }

    public static final boolean systemProp(String propertyName, boolean defaultValue) {
        return SystemPropsKt.systemProp(propertyName, defaultValue);
    }

    /**
     * Bit 4 of mask forces min to 1 and bit 8 forces max to Integer.MAX_VALUE, so mask 12 gives
     * the range 1 to Integer.MAX_VALUE; lower bits are ignored.
     */
    public static int systemPropDefault(
        String propertyName,
        int min,
        int max,
        int defaultValue,
        int mask,
        Object markerClass
    ) {
        return SystemPropsKt.systemProp(propertyName, defaultValue, (mask & 4) != 0 ? 1 : min, (mask & 8) != 0 ? Integer.MAX_VALUE : max);
    }

    public static long systemPropDefault(
        String propertyName,
        long min,
        long max,
        long defaultValue,
        int mask,
        Object markerClass
    ) {
        // Uses the same masking as the int form, with 1L and Long.MAX_VALUE as the bounds.
        return SystemPropsKt.systemProp(propertyName, defaultValue, (mask & 4) != 0 ? 1L : min, (mask & 8) != 0 ? Long.MAX_VALUE : max);
    }
}
