package nf;

/** A store of transport events. */
public interface c_2 {
}
