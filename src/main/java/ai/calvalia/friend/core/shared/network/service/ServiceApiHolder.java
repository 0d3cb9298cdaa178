/*
 * Exposes api, a Lazy whose value is built on first access.
 */
package ai.calvalia.friend.core.shared.network.service;

public final class ServiceApiHolder {
    public static final kotlin.Lazy api = kotlin.LazyKt.lazy(new unnamed.DeferredInitializer(4));
}
