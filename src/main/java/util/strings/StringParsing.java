package util.strings;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class StringParsing {
    public static final int getDefaultValue() {
        return SystemPropsKt.getAVAILABLE_PROCESSORS();
    }

    public static final int parseIntRange(String str, int min, int max, int defaultValue) {
        return SystemPropsKt.systemProp(str, defaultValue, min, max);
    }

    public static final long parseLongRange(String str, long min, long max, long defaultValue) {
        return SystemPropsKt.systemProp(str, defaultValue, min, max);
    }

    public static final String normalizeString(String str) {
        return SystemPropsKt.systemProp(str);
    }

    public static final boolean parseFlag(String str, boolean defaultValue) {
        return SystemPropsKt.systemProp(str, defaultValue);
    }

    public static int parseIntWithDefault(
        String str,
        int min,
        int max,
        int defaultValue,
        int mask,
        Object markerClass
    ) {
        return SystemPropsKt.systemProp(str, defaultValue, (mask & 4) != 0 ? 1 : min, (mask & 8) != 0 ? Integer.MAX_VALUE : max);
    }

    public static long parseLongWithDefault(
        String str,
        long min,
        long max,
        long defaultValue,
        int mask,
        Object markerClass
    ) {
        return SystemPropsKt.systemProp(str, defaultValue, (mask & 4) != 0 ? 1L : min, (mask & 8) != 0 ? Long.MAX_VALUE : max);
    }
}
