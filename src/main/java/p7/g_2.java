package p7;

/** Owns a saved-state registry. */
public interface g_2 {
}
