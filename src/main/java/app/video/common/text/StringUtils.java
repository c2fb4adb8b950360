package app.video.common.text;

/**
 * Small string joins for paths, file names and messages.
 */
public class StringUtils {

    /** Appends the two parts to builder and returns the whole text. */
    public static String buildPath(StringBuilder builder, String part1, String part2) {
        return builder.append(part1).append(part2).toString();
    }

    public static String concat(StringBuilder builder, String part1, String part2) {
        return buildPath(builder, part1, part2);
    }

    public static String join(String part1, String part2, String part3) {
        return part1 + part2 + part3;
    }

    public static String joinPath(String dir, String name) {
        return dir + name;
    }

    public static String formatError(String message, int code) {
        return message + " (" + code + ")";
    }
}
