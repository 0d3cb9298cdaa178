/*
 * Holds one public byte array, null until it is assigned.
 */
package data.holder;

public final class DataHolder {
    public byte[] data;
}
