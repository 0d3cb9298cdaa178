package camera;

/** Told one int value (camera2 internal m kind 0). */
public interface IntCallback {
    void onValue(int value);
}
