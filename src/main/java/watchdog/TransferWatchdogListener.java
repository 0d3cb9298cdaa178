package watchdog;

/** Told when a file send has gone quiet for a whole watchdog interval. */
public interface TransferWatchdogListener {
    void onWatchDogTrigger();
}
