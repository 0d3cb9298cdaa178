package app.components;

/** The components built so far, by type. */
public interface DependencyContainer {
    <T> T get(Class<T> type);
}
