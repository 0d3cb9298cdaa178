/*
 * Maps ConnectionType ordinals to switch case numbers: BLE to 1, SPP to 2, and every other
 * constant to the array's default of 0.
 */
package jsservice.events;

import com.lormeza.syncservice.core.ConnectionType;

public abstract class TransportSwitchMap {
    // Case index for each ConnectionType ordinal.
    public static final int[] CONNECTION_TYPE_CASES = new int[ConnectionType.values().length];

    static {
        // Catching NoSuchFieldError lets class setup finish if the runtime enum lacks this
        // constant.
        try {
            CONNECTION_TYPE_CASES[ConnectionType.BLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            CONNECTION_TYPE_CASES[ConnectionType.SPP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
