package inject;

/** Provides an instance. */
public interface InstanceSource {
    Object get();
}
