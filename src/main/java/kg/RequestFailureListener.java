package kg;

/** Called when a request fails. */
public interface RequestFailureListener {
    void onFailure(Exception e);
}
