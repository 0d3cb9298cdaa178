package listener;

/** Told when the watch reports that its bind information was cleared. */
public interface BindInfoClearedListener {
    void onBindInfoCleared();
}
