package settings;

/** A settings holder. */
public class Settings {
}
