package download;

/** The callback of the file-receive channel. */
public final class FileReceiveCallback {
}
