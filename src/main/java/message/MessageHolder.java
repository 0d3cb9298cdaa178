package message;

/** An RTSP response: number is the status, headers its headers, value its body. */
public class MessageHolder {
    public final int number;
    public final Object headers;
    public final Object value;

    public MessageHolder(int number, Object headers, String value) {
        this.number = number;
        this.headers = headers;
        this.value = value;
    }
}
