package passthrough;

/** The companion instance of PassthroughMessageType. */
public final class PassthroughCompanion {
}
