/*
 * Holds two strings that start empty rather than null.
 */
package pay;

public final class PayStrings {
    public String primary = "";
    public String secondary = "";
}
