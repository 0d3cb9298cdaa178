package cp;

/** A cycled BLE scanner; a() cancels its wake-up alarm. */
public abstract class b_2 {
    public abstract void a();
}
