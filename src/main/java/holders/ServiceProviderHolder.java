package holders;

import java.util.function.Supplier;

/** Holds the provider of the registered services, read when they are needed. */
public final class ServiceProviderHolder {
    public final Supplier<?> provider;

    public ServiceProviderHolder(Supplier<?> provider) {
        this.provider = provider;
    }
}
