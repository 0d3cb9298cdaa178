package ub;

import java.io.File;

/** The files of a crash directory: d the tombstone (null until one is found), b sets it. */
public final class e {
    public final File a;
    public File d;

    public e(File a) {
        this.a = a;
        File tombstone = new File(a, "tombstone.txt");
        if (tombstone.exists()) {
            d = tombstone;
        }
    }

    public void b(File tombstone) {
        if (tombstone.exists()) {
            d = tombstone;
        }
    }
}
