/*
 * Holds one timed watch setting. kind only picks the label that toString prints, and the times are
 * stored as set, with no range check.
 */
package settings;

import com.lormeza.syncservice.sdk.property.WizSwitchState;

/** A timed watch setting: kind 0 do-not-disturb (mode a WizDNDMode), 1 raise-to-wake (a WizRaiseToWakeupMode). */
public final class DeviceSettingsInfo {
    public final int kind;
    public WizSwitchState state;
    public Object mode;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    public DeviceSettingsInfo(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        // Any kind other than 0 prints as raise-to-wake. Minutes are not padded, so 22:05 prints
        // as 22:5.
        return (kind == 0 ? "DNDSettingsBean{" : "RaiseToWakeupSettingsBean{") + "state=" + state + ", mode=" + mode
                + ", start=" + startHour + ":" + startMinute + ", end=" + endHour + ":" + endMinute + '}';
    }
}
