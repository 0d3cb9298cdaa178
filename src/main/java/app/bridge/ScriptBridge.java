package app.bridge;

/** What a pay page's buttons and script talk to: the H5 payment's controller. */
public interface ScriptBridge {
}
