package upload;

/** The callback of the file-send channel; file chunks go out through FileTransferManager. */
public final class FileSendCallback {
}
