package o7;

/** The callbacks of a media browser client: b is the client's Messenger. */
public class r_2 {
    public final Object b;

    public r_2(Object messenger) {
        this.b = messenger;
    }
}
