package app.components;

/** Builds one component from the others that the container holds. */
public interface InstanceFactory {
    Object createSdkInternal(DependencyContainer container);
}
