/*
 * Wraps one nullable Boolean, enable, as an immutable message value whose equality, hashing and
 * text form come from that value.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.ListHelper;

public final class ToggleMessage {
    public final Boolean enable;

    public ToggleMessage(Boolean bool) {
        this.enable = bool;
    }

    @Override
    public boolean equals(Object other) {
        // The type check runs before the identity check, so null returns false.
        if (!(other instanceof ToggleMessage)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        // Both sides go through ListHelper.singletonListOfNullable, as hashCode does, so equal messages hash alike.
        return android.support.v4.media.b_2.e(ListHelper.singletonListOfNullable(this.enable), ListHelper.singletonListOfNullable(((ToggleMessage) other).enable));
    }

    @Override
    public int hashCode() {
        return ListHelper.singletonListOfNullable(this.enable).hashCode();
    }

    @Override
    public String toString() {
        // A null value prints as "ToggleMessage(enable=null)".
        return "ToggleMessage(enable=" + this.enable + ')';
    }
}
