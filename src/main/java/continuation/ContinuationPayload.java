package continuation;

/** The value a suspended continuation is resumed with. */
public final class ContinuationPayload {
    public final Object value;

    public ContinuationPayload(Object value) {
        this.value = value;
    }
}
