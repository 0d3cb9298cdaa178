package core;

/** Watches a GATT connect attempt for its controller. */
public interface GattWatcher {
    Object getController();
}
