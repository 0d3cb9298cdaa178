package core;

/** Two objects handed on together. */
public final class ObjectPair {
    public final Object owner;
    public final Object target;

    public ObjectPair(Object owner, Object target) {
        this.owner = owner;
        this.target = target;
    }
}
