package featureresult;

/** No group of the requested features runs on the camera. */
public final class Unsupported {
}
