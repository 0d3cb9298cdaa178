/*
 * Filename filter with three matching modes chosen at construction. The no-argument form matches
 * names such as cpu0 or cpu12 by regex.
 */
package app.cpu;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

public final class CpuDirFilter implements FilenameFilter {

    public final int mode;
    /**
     * Holds a String for modes 0 and 1 and a compiled Pattern for the regex mode. accept casts it
     * to match.
     */
    public final Serializable pattern;

    public CpuDirFilter() {
        mode = 2;
        pattern = Pattern.compile("^cpu[\\d]+$");
    }
    public CpuDirFilter(String pattern, int mode) {
        this.mode = mode;
        this.pattern = pattern;
    }

    // 0: prefix match, 1: suffix match on names starting with a numeric range, otherwise regex match
    @Override
    public final boolean accept(File dir, String name) {
        switch (mode) {
            case 0: return name.startsWith((String) pattern);
            // With pattern ".log", the name "100-200.log" passes, but "abc.log" fails because it
            // lacks the leading digit range.
            case 1: return name.endsWith((String) pattern) && Pattern.compile("^\\d{1,13}-\\d{1,13}.*").matcher(name).matches();
            default: return ((Pattern) pattern).matcher(name).matches();
        }
    }
}
