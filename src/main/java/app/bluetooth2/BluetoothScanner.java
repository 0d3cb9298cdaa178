/*
 * Starts and stops Bluetooth device discovery for BLE or SPP and reports found devices to a
 * DeviceFoundHandler. The constructor registers a broadcast receiver for the classic discovery
 * started, finished and found events. startScan first checks the runtime permissions that the
 * Android version needs. If anything is missing, it shows a dialog or sends a request and returns;
 * otherwise it starts the BLE worker threads or classic discovery. handle reports LE devices
 * already connected over GATT, and stopScan tears everything down, leaving the instance without a
 * context or adapter.
 */
package app.bluetooth2;

import ai.calvalia.friend.MultiplexBroadcastReceiver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dispatch.DeviceFoundHandler;
import app.dispatch.ScanListener;
import app.dispatch2.DispatchRunnable;
import app.watch.DeviceWatchPlugin;

import bluetooth.scan.ScanCallbackDispatcher;

import com.bes.sdk.device.HmDevice;
import com.bes.sdk.utils.DeviceProtocol;

import devices.DeviceListHandler;

import java.util.Collection;
import java.util.Timer;

public final class BluetoothScanner implements DeviceListHandler {
    public int scanState = 0;
    public Context context;
    public BluetoothAdapter adapter;

    public Timer timer;
    public BluetoothLeScanner leScanner;
    /**
     * Passed to leScanner.stopScan in stopScan, which then clears it, so it is null after a BLE
     * stop.
     */
    public ScanCallbackDispatcher scanCallback = new ScanCallbackDispatcher(this, 1);
    /**
     * Records which branch startScan took, PROTOCOL_BLE or PROTOCOL_SPP.
     */
    public DeviceProtocol protocol;
    /**
     * Filled lazily on the SPP path and kept for later calls; used only to query profile
     * connection states and to obtain a profile proxy.
     */
    public BluetoothAdapter defaultAdapter;
    /**
     * Set at the start of every startScan call, even when that call then returns for permissions;
     * handle reads it to report connected devices.
     */
    public DeviceFoundHandler callback;
    public int deviceCount;
    /**
     * Unregistered once by stopScan, which then clears it, so a second stopScan does not
     * unregister it again (Android throws IllegalArgumentException for a receiver that is not
     * registered).
     */
    private BroadcastReceiver receiver;

    public BluetoothScanner(Context context) {
        this.context = context;
        this.adapter = DeviceWatchPlugin.getBluetoothAdapter(context);
        this.receiver = new MultiplexBroadcastReceiver(this, 14);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // Registration happens in the constructor, so discovery broadcasts reach the receiver even
        // before startScan, and every instance needs a matching stopScan to unregister it.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Precondition: on the permission paths, context must be an Activity, because it is cast for
     * the permission calls. A missing permission or a disabled GPS provider ends this call without
     * scanning, after it shows a dialog or sends a request.
     */
    public final void startScan(final ScanListener protocols, final DeviceFoundHandler callback) {
        Log.i("ContentValues", "startScan: --------------");
        this.callback = callback;

        if (this.leScanner != null) {
            this.leScanner = null;
        }

        // 权限对话框的监听器通过它取得发起请求的上下文
        ScanPermissionActivity permissionHelper = new ScanPermissionActivity();
        permissionHelper.context = this.context;

        // 根据Android版本检查相应的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (API 31) 及以上版本需要新的蓝牙权限
            boolean bluetoothScanGranted = (ContextCompat.checkSelfPermission(this.context,
                    Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED);
            boolean bluetoothConnectGranted = (ContextCompat.checkSelfPermission(this.context,
                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
            
            // Only the missing permissions go into the request: with BLUETOOTH_SCAN granted and
            // BLUETOOTH_CONNECT denied, permissions is {BLUETOOTH_CONNECT}.
            if (!bluetoothScanGranted || !bluetoothConnectGranted) {
                String[] permissions;
                if (!bluetoothScanGranted && !bluetoothConnectGranted) {
                    permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
                } else if (!bluetoothScanGranted) {
                    permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN};
                } else {
                    permissions = new String[]{Manifest.permission.BLUETOOTH_CONNECT};
                }
                
                // 检查是否需要显示权限说明
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, Manifest.permission.BLUETOOTH_SCAN) ||
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, Manifest.permission.BLUETOOTH_CONNECT)) {
                    
                    // Both dialogs lead to a request under code 2 and differ in their message text
                    // and the mode given to the listener; cancel just closes the dialog.
                    AlertDialog dialog = (new AlertDialog.Builder(this.context))
                            .setTitle("蓝牙权限请求")
                            .setMessage("此应用需要蓝牙扫描和连接权限才能搜索和连接蓝牙设备。请授予这些权限以继续使用。")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("授权", new PermissionDialogListener(permissionHelper, permissions, 0))
                            .create();
                    dialog.show();
                } else {
                    AlertDialog dialog = (new AlertDialog.Builder(this.context))
                            .setTitle("蓝牙权限请求")
                            .setMessage("此应用需要蓝牙扫描和连接权限才能搜索和连接蓝牙设备。点击\"授权\"以授予权限。")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("授权", new PermissionDialogListener(permissionHelper, permissions, 1))
                            .create();
                    dialog.show();
                }
                // The grant result arrives later, so this call never scans once it has asked for
                // Bluetooth permissions.
                return;
            }
        } else {
            // Android 11 及以下版本需要位置权限
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 检查是否需要显示权限说明
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Mode 0 makes the yes button request ACCESS_COARSE_LOCATION under code 1, the
                    // same code as the direct request in the else branch.
                    AlertDialog dialog = (new AlertDialog.Builder(this.context))
                            .setMessage("Location permission is needed after Android 6.0. Apply the location permission firstly?")
                            .setNegativeButton("no", null)
                            .setPositiveButton("yes", new LocationDialogListener(permissionHelper, 0))
                            .create();
                    dialog.show();
                } else {
                    // 直接请求权限
                    ActivityCompat.requestPermissions((Activity) this.context, 
                            new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            }, 1);
                }
                return;
            }
            
            // 检查位置服务是否启用
            LocationManager lm = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked; when it is off, the dialog's yes button (mode 1)
            // opens the system location settings and the scan is not started.
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                AlertDialog dialog = (new AlertDialog.Builder(this.context))
                        .setMessage("Location service is needed after Android 6.0. Turn to the setting view to enable this service?")
                        .setNegativeButton("no", null)
                        .setPositiveButton("yes", new LocationDialogListener(permissionHelper, 1))
                        .create();
                dialog.show();
                return;
            }
        }

        // 权限检查通过，继续扫描流程
        if (this.callback != null) {
            // BLE wins when protocols contains both, SPP is tried only when BLE is absent, and
            // nothing starts if neither is present or callback is null.
            if (protocols.contains(DeviceProtocol.PROTOCOL_BLE)) {
                this.protocol = DeviceProtocol.PROTOCOL_BLE;
                Runnable dispatchTask = new ai.calvalia.friend.DispatchRunnable(this, 15);
                // Two separate threads are started, and startScan returns without waiting for
                // either of them.
                Thread scanThread = new Thread(dispatchTask);
                scanThread.start();
                Runnable dispatchCallback = new DispatchRunnable(10, this, protocols, false);
                Thread callbackThread = new Thread(dispatchCallback);
                callbackThread.start();
            } else if (protocols.contains(DeviceProtocol.PROTOCOL_SPP)) {
                this.protocol = DeviceProtocol.PROTOCOL_SPP;
                if (this.defaultAdapter == null) {
                    this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                // The arguments are the BluetoothProfile constants HEADSET (1), A2DP (2) and
                // HEALTH (3), and a returned state of 2 is STATE_CONNECTED.
                int a2dpState = this.defaultAdapter.getProfileConnectionState(2);
                int headsetState = this.defaultAdapter.getProfileConnectionState(1);
                int healthState = this.defaultAdapter.getProfileConnectionState(3);
                int profileState = -1;
                // Picks one connected profile in the order A2DP, headset, health: if only the
                // headset is connected, profileState becomes 1. With none connected it stays -1
                // and no proxy is requested.
                if (a2dpState == 2) {
                    profileState = 2;
                } else if (headsetState == 2) {
                    profileState = 1;
                } else if (healthState == 2) {
                    profileState = 3;
                }
                if (profileState != -1) {
                    this.defaultAdapter.getProfileProxy(this.context, 
                            new ai.calvalia.friend.audio.ProfileServiceListener(this, 2), profileState);
                }
                // Classic discovery runs on adapter, not defaultAdapter; its results arrive as the
                // ACTION_FOUND broadcasts registered in the constructor.
                this.adapter.startDiscovery();
            }
        }
    }

    /**
     * Runs 2 s after a BLE scan starts: LE devices that the system already holds connected don't
     * advertise, so they are reported as found, like the connected SPP devices of the profile proxy.
     */
    @Override
    public final void handle(Collection<?> protocols) {
        // Context and callback are read once into locals, so the null checks and the loop use the
        // same values even if stopScan clears context meanwhile.
        Context context = this.context;
        DeviceFoundHandler callback = this.callback;
        if (context == null || callback == null || !protocols.contains(DeviceProtocol.PROTOCOL_BLE)) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Each connected GATT device becomes a new HmDevice carrying its name, PROTOCOL_BLE and
        // its address, and an empty list reports nothing.
        for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
            HmDevice hmDevice = new HmDevice();
            hmDevice.d = device.getName();
            hmDevice.e = DeviceProtocol.PROTOCOL_BLE;
            hmDevice.b = device.getAddress();
            callback.onDeviceFound(hmDevice);
        }
    }

    /**
     * Discovery is cancelled before adapter is cleared, and the receiver is unregistered before
     * context is cleared, because each step needs the field that the next line nulls. After this
     * call adapter and context are null, so the instance must not be used for startScan again.
     */
    public final void stopScan(Collection protocols) {
        // The LE scanner is stopped only when BLE is listed, but classic discovery is cancelled
        // whatever protocols holds.
        if (protocols.contains(DeviceProtocol.PROTOCOL_BLE)) {
            // 停止BLE扫描
            if (this.leScanner != null) {
                this.leScanner.stopScan(scanCallback);
                this.leScanner = null;
                this.scanCallback = null;
            }
        }
        
        // 安全地取消蓝牙发现，避免在权限不足时崩溃
        if (this.adapter != null) {
            try {
                this.adapter.cancelDiscovery();
            } catch (SecurityException se) {
                // 权限不足时这里可能抛出异常，记录后忽略
                android.util.Log.w("ContentValues", "cancelDiscovery permission denied, skipping: " + se.getMessage());
            }
        }
        this.adapter = null;
        
        if (this.context != null && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        this.context = null;
        
        // 停止定时器
        if (this.timer != null) {
            // Cancelling the Timer discards its scheduled tasks; the field is then cleared so that
            // a repeat call skips this step.
            this.timer.cancel();
            this.timer = null;
        }
    }
    
}
