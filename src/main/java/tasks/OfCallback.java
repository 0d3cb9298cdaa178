package tasks;

/** A unit of work run under a guard; its result, or null. */
public interface OfCallback {
    Object execute();
}
