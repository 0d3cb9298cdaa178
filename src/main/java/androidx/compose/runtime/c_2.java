package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

/** Applies tree changes to nodes of type N: down/up move the current node, the rest edit children. */
public interface c_2<N> {
    /** Moves count children from one index to another. */
    void b(int from, int to, int count);

    /** Removes count children at index. */
    void c(int index, int count);

    /** Runs block with the current node and value. */
    void e(Object value, Function2<Object, Object, Object> block);

    /** Inserts instance at index, top-down. */
    void f(int index, N instance);

    /** The current node. */
    N h();

    /** Inserts instance at index, bottom-up. */
    void j(int index, N instance);

    /** Enters node. */
    void n(N node);

    /** Clears the tree. */
    void o();

    /** Returns to the parent node. */
    void s();
}
