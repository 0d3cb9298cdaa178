package l1;

/** Hears how a future ended: its value, or the failure. */
public interface c_2 {
    void onSuccess(Object value);

    void onFailure(Throwable failure);
}
