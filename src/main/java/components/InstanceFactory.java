package components;

/** Builds one component from its dependencies. */
public interface InstanceFactory {
    Object create(InstanceContainer container);
}
