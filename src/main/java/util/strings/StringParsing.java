package util.strings;

public final class StringParsing {
    public static final int getDefaultValue() {
        return NativeStrings.getDefaultValue();
    }

    public static final int parseIntRange(String str, int min, int max, int defaultValue) {
        return Parsers.parseIntRange(str, min, max, defaultValue);
    }

    public static final long parseLongRange(String str, long min, long max, long defaultValue) {
        return Parsers.parseLongRange(str, min, max, defaultValue);
    }

    public static final String normalizeString(String str) {
        return NativeStrings.normalizeString(str);
    }

    public static final boolean parseFlag(String str, boolean defaultValue) {
        return Parsers.parseFlag(str, defaultValue);
    }

    public static int parseIntWithDefault(
        String str,
        int min,
        int max,
        int defaultValue,
        int mask,
        Object markerClass
    ) {
        return Parsers.parseIntWithDefault(str, min, max, defaultValue, mask, markerClass);
    }

    public static long parseLongWithDefault(
        String str,
        long min,
        long max,
        long defaultValue,
        int mask,
        Object markerClass
    ) {
        return Parsers.parseLongWithDefault(str, min, max, defaultValue, mask, markerClass);
    }
}
