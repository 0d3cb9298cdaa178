package strings;

/** String building helpers of the app. */
public final class BuilderUtils {
    private BuilderUtils() {
    }

    /** Appends value and end to sb and returns the text. */
    public static String appendIntString(StringBuilder sb, int value, String end) {
        return sb.append(value).append(end).toString();
    }
}
