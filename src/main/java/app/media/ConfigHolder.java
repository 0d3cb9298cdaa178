/*
 * Keeps one Config, fixed when the holder is built.
 */
package app.media;

import settings.Config;

public final class ConfigHolder
{
    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
