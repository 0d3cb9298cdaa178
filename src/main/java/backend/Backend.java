package backend;

/** A transport backend (type only). */
public interface Backend {
}
