package receiver;

/** Takes the datagrams of one channel of the watch link. */
public interface DatagramReceiver {
    void accept(Object item);
}
