package session;

/** The Wi-Fi session that a receiver kind is registered around. */
public class OutboundSessionHolder {
}
