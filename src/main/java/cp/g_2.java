package cp;

/**
 * The cycled BLE scanner of Android 5 and later: B is true while a wildcard scan filter is in use,
 * q() stops the scan and o() starts it again with the current filters.
 */
public abstract class g_2 extends b_2 {
    public boolean B;

    public abstract void q();

    public abstract void o();
}
