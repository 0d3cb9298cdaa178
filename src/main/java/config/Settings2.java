/*
 * Holds one mutable enabled flag, which starts as false.
 */
package config;

public final class Settings2 {
    public boolean enabled;
}
