/*
 * Wraps android.util.Log with a tag, an optional message prefix and a level. Both log methods
 * check isLoggable against the stored tag. logError writes under the caller's tag and logInfo
 * under a fixed tag, each with the prefix prepended.
 */
package app.zoom;

import android.util.Log;

/** @noinspection ALL*/
public final class TagLogger {
    public String tag;
    public String prefix;
    public final int level;

    public TagLogger() {
        this.level = 0;
    }

    public void logError(Exception ex, String tag, String msg) {
        // 6 and 4 in logInfo are Log.ERROR and Log.INFO.
        if (Log.isLoggable(this.tag, 6)) {
            Log.e(tag, withPrefix(msg), ex);
        }
    }

    public void logInfo(String msg) {
        if (Log.isLoggable(this.tag, 4)) {
            Log.i("AutoZoom", withPrefix(msg));
        }
    }

    public String withPrefix(String msg) {
        String prefix = this.prefix;
        // With no prefix the message passes through unchanged.
        return (prefix == null) ? msg : prefix.concat(msg);
    }

    @Override
    public String toString() {
        // Only level 1 prints "tag, prefix"; the constructors shown set 0, 4 or the caller's
        // level.
        switch (this.level) {
            case 1 -> {
                return (this.tag + ", " + this.prefix);
            }
            default -> {
                return super.toString();
            }
        }
    }

    public TagLogger(String tag, String prefix, int level) {
        this.level = level;
        this.tag = tag;
        this.prefix = prefix;
    }

    public TagLogger(String tag, String prefix) {
        this.level = 4;
        Object[] args = new Object[]{tag, 23};
        // Tags over 23 characters throw IllegalArgumentException instead of being stored.
        if ((tag.length() <= 23)) {
            this.tag = tag;
            // An empty prefix is stored as null so withPrefix skips the concatenation.
            this.prefix = (prefix == null || prefix.length() <= 0) ? null : prefix;
        } else {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", args));
        }
    }
}
