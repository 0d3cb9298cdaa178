package androidx.compose.runtime

/** A mutable state: a value that can be read and replaced. */
interface z0_2<T> {
    var value: T
}
