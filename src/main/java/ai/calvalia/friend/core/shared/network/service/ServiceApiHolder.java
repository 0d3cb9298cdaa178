package ai.calvalia.friend.core.shared.network.service;

public final class ServiceApiHolder {
    /**
     * A single static instance shared by all callers.
     */
    public static final kotlin.f api = kotlin.h_2.b(new unnamed.DeferredInitializer(4));
}
