package transferlog;

/** The transfer log: off unless enabled; lines go to the sink when one is set. */
public final class TransferLogger {
    public static volatile boolean enabled;
    public static volatile Sink sink;

    private TransferLogger() {
    }

    public interface Sink {
        void write(String line);
    }
}
