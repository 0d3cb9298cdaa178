/*
 * Holds a single switch state that Gson reads and writes under the JSON key switchState. Equality,
 * hashing and the text form all derive from that one field.
 */
package gesture;

import com.google.gson.annotations.SerializedName;
import com.lormeza.syncservice.sdk.property.WizSwitchState;

public final class ScreenOffGestureSettingsModel {
    @SerializedName("switchState")
    private WizSwitchState switchState;

    public final WizSwitchState getSwitchState() {
        return this.switchState;
    }

    public final void setSwitchState(WizSwitchState wizSwitchState) {
        this.switchState = wizSwitchState;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ScreenOffGestureSettingsModel)) {
            return false;
        }
        WizSwitchState wizSwitchState = this.switchState;
        WizSwitchState wizSwitchState2 = ((ScreenOffGestureSettingsModel) obj).switchState;
        // Two models with null states are equal. A null state never equals a non-null one, and
        // that case never calls equals on a null reference.
        return wizSwitchState == null ? wizSwitchState2 == null : wizSwitchState.equals(wizSwitchState2);
    }

    @Override
    public int hashCode() {
        WizSwitchState wizSwitchState = this.switchState;
        // A null state hashes to 43 + 59 = 102. Otherwise the hash is the state's own hash plus
        // 59, so models that are equal hash alike.
        return (wizSwitchState == null ? 43 : wizSwitchState.hashCode()) + 59;
    }

    @Override
    public String toString() {
        return "ScreenOffGestureSettingsModel(switchState=" + this.switchState + ")";
    }
}
