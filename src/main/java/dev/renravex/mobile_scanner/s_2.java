/*
 * Holds a t_2 reference and a flag. r_2 clears both before reporting a result.
 */
package dev.renravex.mobile_scanner;

public final class s_2 {
    public t_2 a;
    public boolean b;
}
