/*
 * Opaque identity token: each instance takes a fresh random UUID string, and two tokens are equal
 * only when those strings match. A token therefore equals itself, and in practice no other newly
 * made token.
 */
package jsservice.events;

import androidx.camera.core.StringBuilders;

import java.util.UUID;

public final class OwnerToken {
    public final String value;

    public OwnerToken() {
        this.value = UUID.randomUUID().toString();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof OwnerToken && ((OwnerToken)other).value.equals(this.value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.appendAndBuild(new StringBuilder("OwnerToken{"), this.value, '}');
    }
}
