/*
 * Single-method predicate over any object, returning a boxed Boolean.
 */
package netutil;

public interface Filter {

    Boolean test(Object obj);
}
