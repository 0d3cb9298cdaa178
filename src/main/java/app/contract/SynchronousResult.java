package app.contract;

/** A result that IntentContract.getSynchronousResult can give without starting an activity. */
public final class SynchronousResult {
}
