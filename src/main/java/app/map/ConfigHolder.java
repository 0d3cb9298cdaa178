/*
 * Holds a single TransferHost reference, fixed once the constructor sets it.
 */
package app.map;

public final class ConfigHolder {
    public final TransferHost config;

    public ConfigHolder(TransferHost config) {
        this.config = config;
    }
}
