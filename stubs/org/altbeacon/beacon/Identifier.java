/*
 * Stand-in for the AltBeacon library's Identifier (no registry serves the library): one identifier
 * of a beacon or region as its text (a UUID, or a number in decimal or 0x hex); e() is its number.
 */
package org.altbeacon.beacon;

import java.io.Serializable;

public class Identifier implements Serializable {
    private final String text;

    public Identifier(String text) {
        this.text = text;
    }

    public int e() {
        return text.startsWith("0x") ? Integer.parseInt(text.substring(2), 16) : Integer.parseInt(text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && text.equalsIgnoreCase(((Identifier) other).text);
    }

    @Override
    public int hashCode() {
        return text.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
