package app.camera2;

import androidx.camera.core.impl.Config;

import java.util.Objects;

/** A key of a camera option set: its id, the class of its value and an optional token. */
public final class ConfigOption {
    public final String id;
    public final Class<?> valueClass;
    public final Object token;

    public ConfigOption(String id, Class<?> valueClass, Object token) {
        this.id = id;
        this.valueClass = valueClass;
        this.token = token;
    }

    /** The same key as CameraX's option bundles hold it. */
    public Config.Option<Object> toOption() {
        return Config.Option.create(id, valueClass, token);
    }

    public static ConfigOption of(Config.Option<?> option) {
        return new ConfigOption(option.getId(), option.getValueClass(), option.getToken());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConfigOption)) {
            return false;
        }
        ConfigOption other = (ConfigOption) o;
        return id.equals(other.id) && Objects.equals(valueClass, other.valueClass) && Objects.equals(token, other.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, valueClass, token);
    }

    @Override
    public String toString() {
        return "Option{id=" + id + "}";
    }
}
