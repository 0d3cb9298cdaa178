package protocol;

/** One request to an on-device model: its input. */
public class Request2 {
    public final Object input;

    public Request2(Object input) {
        this.input = input;
    }
}
