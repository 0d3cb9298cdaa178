package ic;

/** Listener of the BES connector's setup status (666 success, 444 failure). */
public interface d_2 {
    void n(int status);
}
