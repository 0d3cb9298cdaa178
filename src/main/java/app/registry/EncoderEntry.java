package app.registry;

import codec.Encoder;

/**
 * Pairs a resource class with the Encoder registered for it.
 */
public final class EncoderEntry {
    public final Encoder encoder;

    public final Class resourceClass;
    public EncoderEntry(Class cls, Encoder encoder) {
        this.resourceClass = cls;
        this.encoder = encoder;
    }

}
