package app.shared

/** A pair of collaborators handed on together, such as a SocksConfig and its coroutine scope. */
class TaggedHolder<A, B>(val first: A, val second: B)
