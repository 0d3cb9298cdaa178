/*
 * An immutable record of a service feature: its name, an int old version and a long version, all
 * set once in the constructor.
 */
package com.google.android.gms.common;

/** A named, versioned service feature. */
public class Feature {
    public final String name;
    public final int oldVersion;
    public final long version;

    public Feature(String name, int oldVersion, long version) {
        this.name = name;
        this.oldVersion = oldVersion;
        this.version = version;
    }
}
