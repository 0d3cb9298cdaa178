package sources;

/** Where the audio route manager hears of session changes. */
public interface RouteSource {
}
