package components;

import java.util.function.Supplier;

/** What a component factory reads its dependencies from. */
public interface InstanceContainer {
    <T> T get(Class<T> type);

    <T> Supplier<T> getProvider(Class<T> type);
}
