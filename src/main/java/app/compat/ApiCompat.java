/*
 * Static wrappers that forward to newer Android platform calls with fixed arguments. They cover
 * background notification channels, BLE GATT connections and PHY preferences, scan settings, audio
 * focus, canvas clipping and receiver registration. The builder helpers return the builder they
 * were given, so they can be chained. No field is kept, so calls can come in any order.
 */
package app.compat;

import ai.calvalia.friend.MultiplexBroadcastReceiver;
import ai.calvalia.friend.bluetooth.service.BluetoothService;
import app.bluetooth3.ReceiverCallback;
import app.gc.BleGattCallback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class ApiCompat {

    /**
     * Low importance shows the channel's notifications without sound. Only the id varies; the
     * user-visible name is fixed.
     */
    public static NotificationChannel createBackgroundChannel(String id) {
        return new NotificationChannel(id, "Background Service", NotificationManager.IMPORTANCE_LOW);
    }
    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("Executing process in background");
    }

    /**
     * Connects directly (autoConnect false) over LE transport, asking for the 2M PHY and passing a
     * null handler.
     */
    public static BluetoothGatt connectGatt(BluetoothDevice device, Context context, BleGattCallback callback) {
        return device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_2M_MASK, null);
    }
    /**
     * Lets the caller choose autoConnect and asks for the 1M PHY, using the overload without a
     * handler argument.
     */
    public static BluetoothGatt connectGattAuto(BluetoothDevice device, Context context, boolean autoConnect, BluetoothGattCallback callback) {
        return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
    }
    /**
     * Requests the same PHY for transmit and receive. The option flag states no coding preference.
     */
    public static void preferLe2M(BluetoothGatt gatt) {
        gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
    }
    public static void preferLe1M(BluetoothGatt gatt) {
        gatt.setPreferredPhy(BluetoothDevice.PHY_LE_1M_MASK, BluetoothDevice.PHY_LE_1M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
    }

    /**
     * Scans on every PHY the controller supports. withoutLegacy turns legacy-only mode off, so
     * extended advertisements are reported too.
     */
    public static ScanSettings.Builder withAllPhys(ScanSettings.Builder builder) { return builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED); }
    public static ScanSettings.Builder withoutLegacy(ScanSettings.Builder builder) { return builder.setLegacy(false); }

    /**
     * Exclusive transient focus. withoutPauseOnDuck lets the system duck this stream instead of
     * the app pausing, and withDelayedFocusGain accepts a delayed grant.
     */
    public static AudioFocusRequest.Builder createTransientFocusBuilder() { return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE); }
    public static AudioFocusRequest.Builder withoutPauseOnDuck(AudioFocusRequest.Builder builder) { return builder.setWillPauseWhenDucked(false); }
    public static AudioFocusRequest.Builder withDelayedFocusGain(AudioFocusRequest.Builder builder) { return builder.setAcceptsDelayedFocusGain(true); }

    public static void clipOutArea(Canvas canvas, RectF rect) { canvas.clipOutRect(rect); }

    public static void abandonAudioFocus(AudioManager manager, AudioFocusRequest request) { manager.abandonAudioFocusRequest(request); }

    public static void doNothing() {}

    /**
     * Not-exported registration limits delivery to broadcasts from this app or the system.
     */
    public static void registerPrivateReceiver(Context ctx, MultiplexBroadcastReceiver receiver, IntentFilter filter) { ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); }
    public static void registerPrivateAppReceiver(Context ctx, ReceiverCallback receiver, IntentFilter filter) { ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); }

    /**
     * Registers through the BluetoothService context as exported, so broadcasts from other apps
     * are delivered as well.
     */
    public static void registerBluetoothReceiver(BluetoothService service, MultiplexBroadcastReceiver receiver, IntentFilter filter) { service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED); }
    public static void registerExportedReceiver(BluetoothService service, BroadcastReceiver receiver, IntentFilter filter) { service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED); }

}
