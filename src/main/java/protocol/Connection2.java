package protocol;

/** The session a BluetoothTransport carries at the moment; its callers call no member on it. */
public interface Connection2 {
}
