package listener;

/** Receives the files that the watch sends to the phone. */
public interface FileReceiver {
}
