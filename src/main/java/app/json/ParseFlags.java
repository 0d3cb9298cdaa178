/*
 * Mutable holder of two options, lenient and prettyPrint, both false until set.
 */
package app.json;

public final class ParseFlags {
    public boolean lenient;
    public boolean prettyPrint;
}
