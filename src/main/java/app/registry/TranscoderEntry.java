package app.registry;

import codec.Transcoder;

/**
 * Pairs a data class and a resource class with the Transcoder registered for that pair.
 */
public final class TranscoderEntry {
    public final Transcoder transcoder;

    public final Class dataClass;
    public final Class resourceClass;
    public TranscoderEntry(Class dataClass,Class resourceClass,Transcoder transcoder) {
        this.dataClass          = dataClass;
        this.resourceClass    = resourceClass;
        this.transcoder         = transcoder;
    }

}
