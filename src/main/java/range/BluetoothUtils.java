/*
 * Bluetooth and text helpers. removeBond2 calls BluetoothDevice's non-public removeBond through
 * reflection and logs the outcome. The two UTF-8 helpers convert between String and bytes, passing
 * null straight through.
 */
package range;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import logging.SdkLogger;
import app.filetransfer.LogConfig;

public abstract class BluetoothUtils implements ClosedFloatingPointRange {
    public static boolean removeBond2(BluetoothDevice device) {
        boolean removed = false;

        try {
            // Any failure here, such as a missing method, a null device or a null result being
            // unboxed, lands in the catch and yields false.
            Method removeBond = BluetoothDevice.class.getMethod("removeBond");
            removed = (Boolean)removeBond.invoke(device);
            if (removed) {
                // Logs go to LogConfig.logger when one is set, and otherwise to android.util.Log
                // under the WIZSDK tag.
                SdkLogger logger = LogConfig.logger;
                if (logger != null) {
                    logger.logDebug(" WIZSDK removeBond():return true.");
                } else {
                    Log.d("WIZSDK", "removeBond():return true.");
                }
            } else {
                SdkLogger logger = LogConfig.logger;
                if (logger != null) {
                    logger.logError(" WIZSDK removeBond():return false.");
                } else {
                    Log.e("WIZSDK", "removeBond():return false.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return removed;
    }

    public static byte[] encodeUtf8(String text) {
        if (text == null) {
            return null;
        } else {
            byte[] bytes = null;

            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run. For example, "é" becomes the two bytes 0xC3 0xA9.
                bytes = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException("UTF-8: " + e);
            }

            return bytes;
        }
    }

    public static String decodeUtf8(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            String text = null;

            try {
                // Malformed input does not throw; the String constructor puts the replacement
                // character in its place.
                text = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException("UTF-8: " + e);
            }

            return text;
        }
    }
}
