package callback;

/** Told the result of a payment: the pay channel's result code and its message. */
public interface PayResultListener {
    void onResult(String code, String message);
}
