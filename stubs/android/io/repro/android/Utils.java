package io.repro.android;

/**
 * Stands in for the Repro SDK's io.repro.android.Utils: the colour parsing of in-app message panels.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Parses a colour string, "#RRGGBB" or "#AARRGGBB".
     *
     * @param color the colour string.
     * @return the colour as ARGB.
     * @throws NumberFormatException if the string is not such a colour.
     */
    public static int parseColor(String color) {
        if (!color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
            throw new NumberFormatException("Unknown color: " + color);
        }
        long argb = Long.parseLong(color.substring(1), 16);
        if (color.length() == 7) {
            argb |= 0xff000000L;
        }
        return (int) argb;
    }
}
