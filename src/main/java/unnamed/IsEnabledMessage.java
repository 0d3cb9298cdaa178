/*
 * Wraps one nullable Boolean, enabled, as an immutable message value whose equality, hashing and
 * text form come from that value.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.ListHelper;

public final class IsEnabledMessage {
    public final Boolean enabled;

    public IsEnabledMessage(Boolean bool) {
        this.enabled = bool;
    }

    @Override
    public boolean equals(Object other) {
        // The type check runs first, so a null argument returns false.
        if (!(other instanceof IsEnabledMessage)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        // equals and hashCode both pass the value through ListHelper.singletonListOfNullable, which keeps them consistent.
        return android.support.v4.media.b_2.e(ListHelper.singletonListOfNullable(this.enabled), ListHelper.singletonListOfNullable(((IsEnabledMessage) other).enabled));
    }

    @Override
    public int hashCode() {
        return ListHelper.singletonListOfNullable(this.enabled).hashCode();
    }

    @Override
    public String toString() {
        // A null value prints as "IsEnabledMessage(enabled=null)".
        return "IsEnabledMessage(enabled=" + this.enabled + ')';
    }
}
