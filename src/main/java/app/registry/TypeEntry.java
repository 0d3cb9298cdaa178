package app.registry;

import codec.Factory;

/**
 * Pairs a data class with the Factory registered for it.
 */
public final class TypeEntry {
    public final Factory factory;

    public final Class dataClass;
    public TypeEntry(Class cls, Factory factory) {
        this.dataClass = cls;
        this.factory = factory;
    }

}
