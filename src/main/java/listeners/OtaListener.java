package listeners;

/** The watch firmware upgrade callbacks (OtaCallback turns them into events). */
public interface OtaListener {
    void onStarting();

    void onProgress(int progress);

    void onSpeed(Double speed);

    void onCompleted();

    void onAborted();

    void onError(int errorCode, String errorMessage);
}
