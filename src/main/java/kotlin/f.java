package kotlin;

/** A lazily computed value (Kotlin's Lazy). */
public interface f<T> extends Lazy<T> {
}
