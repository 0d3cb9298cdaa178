package codec;

/** A transcoder from one resource class to another, as the registry pairs them. */
public interface Transcoder {
}
