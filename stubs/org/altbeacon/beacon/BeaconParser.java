/*
 * Stand-in for the AltBeacon library's BeaconParser (no registry serves the library): a is the layout
 * ("m:2-3=beac,i:4-19,i:20-21,i:22-23,p:24-24"), e(rssi, time, device, scanRecord) decodes the first
 * manufacturer-data structure of a scan record that the matcher fits. Offsets count from the first byte
 * after the structure's type (the company id).
 */
package org.altbeacon.beacon;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class BeaconParser {
    public final String a;
    private int matchStart = -1, matchEnd;
    private byte[] matchValue;
    private final List<int[]> idRanges = new ArrayList<>();
    private int powerOffset = -1;

    public BeaconParser(String layout) {
        this.a = layout;
        for (String term : layout.split(",")) {
            String[] kv = term.split(":", 2);
            String[] range = kv[1].split("=")[0].split("-");
            int start = Integer.parseInt(range[0]);
            int end = Integer.parseInt(range[1]);
            switch (kv[0]) {
                case "m":
                    matchStart = start;
                    matchEnd = end;
                    String hex = kv[1].split("=")[1];
                    matchValue = new byte[hex.length() / 2];
                    for (int i = 0; i < matchValue.length; i++) {
                        matchValue[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                    }
                    break;
                case "i":
                    idRanges.add(new int[]{start, end});
                    break;
                case "p":
                    powerOffset = start;
                    break;
                default:
                    break;
            }
        }
    }

    public Beacon e(int rssi, long timestampMs, BluetoothDevice device, byte[] scanRecord) {
        int pos = 0;
        while (pos + 1 < scanRecord.length && scanRecord[pos] != 0) {
            int length = scanRecord[pos] & 0xff;
            int type = scanRecord[pos + 1] & 0xff;
            int data = pos + 2;
            int dataEnd = Math.min(pos + 1 + length, scanRecord.length);
            if (type == 0xff && matches(scanRecord, data, dataEnd)) {
                List<String> ids = new ArrayList<>();
                for (int[] r : idRanges) {
                    if (data + r[1] >= dataEnd) return null;
                    StringBuilder hex = new StringBuilder("0x");
                    for (int i = r[0]; i <= r[1]; i++) hex.append(String.format("%02x", scanRecord[data + i]));
                    ids.add(hex.toString());
                }
                int power = powerOffset >= 0 && data + powerOffset < dataEnd ? scanRecord[data + powerOffset] : 0;
                return new Beacon(ids, power, rssi, device == null ? null : device.getAddress(), timestampMs);
            }
            pos += length + 1;
        }
        return null;
    }

    private boolean matches(byte[] record, int data, int dataEnd) {
        if (matchStart < 0) return true;
        if (data + matchEnd >= dataEnd) return false;
        for (int i = 0; i < matchValue.length; i++) {
            if (record[data + matchStart + i] != matchValue[i]) return false;
        }
        return true;
    }
}
