package qf;

import com.google.android.datatransport.Priority;

/** Priority to its stored int value. */
public final class a_2 {
    private a_2() {
    }

    public static int a(Priority priority) {
        return priority.ordinal();
    }
}
