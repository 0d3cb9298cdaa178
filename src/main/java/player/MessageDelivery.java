package player;

/** A player message on its way to its target: the message type, its payload, and whether it was handled. */
public class MessageDelivery {
    public final Target target;
    public final int messageType;
    public final Object payload;
    private boolean processed;

    public MessageDelivery(Target target, int messageType, Object payload) {
        this.target = target;
        this.messageType = messageType;
        this.payload = payload;
    }

    public synchronized void setProcessed(boolean processed) {
        this.processed = processed;
        notifyAll();
    }

    public synchronized boolean isProcessed() {
        return processed;
    }

    /** Whoever takes the message. */
    public interface Target {
        void handle(int messageType, Object payload);
    }
}
