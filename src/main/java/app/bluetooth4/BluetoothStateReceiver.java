/*
 * Listens for screen on/off, Bluetooth adapter power and bond-state broadcasts and turns them into
 * reconnect actions on a WizManager. Screen events reset retryIndex, so the backoff in nextDelay
 * starts again from its first step. When the adapter turns on, reconnectTask is scheduled on the
 * handler after 500 ms; when it turns off, the task is cancelled. Each power change, and a bond
 * removal for the manager's own device, is reported to the manager's reconnectPolicy. FILTER lists
 * exactly the four actions onReceive handles.
 */
package app.bluetooth4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.compose.animation.core.z1_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.lormeza.syncservice.sdk.property.ConnectState;

import app.bluetooth.TransferHelper;
import app.filetransfer.LogConfig;
import app.shared.TaggedHolder;

import java.util.Arrays;
import java.util.List;

import o7.ReconnectTask;

import app.ble.WizManager;

public final class BluetoothStateReceiver extends BroadcastReceiver implements LifecycleObserver {
    /**
     * Static, so every instance shares one monitor. onReceive holds it only while it updates
     * screenOn and retryIndex for screen events.
     */
    public static final Object LOCK = new Object();

    public Boolean screenOn = true;

    public final WizManager manager;

    public Boolean bluetoothOn = false;

    public Boolean autoReconnect = true;

    public Boolean reconnectPending = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this receiver, and
     * reconnectTask runs on that thread.
     */
    public final Handler handler = new Handler();

    public int retryIndex = 0;

    /**
     * Holds a single step of 2 seconds, so nextDelay on this list returns 2000 on every call: the
     * index clamps back to 0 each time.
     */
    public final List retryIntervals = Arrays.asList(2);

    /**
     * Backoff steps in seconds: three attempts each at 5, 10, 30, 60 and 300. From the sixteenth
     * call on, nextDelay keeps returning 300000 ms.
     */
    public final List retryDelays = Arrays.asList(
            5, 5, 5,
            10, 10, 10,
            30, 30, 30,
            60, 60, 60,
            300, 300, 300);

    /**
     * Posted 500 ms after the adapter reports ON, and removed when it reports OFF.
     */
    public final ReconnectTask reconnectTask = new ReconnectTask(this, 17);

    public static final IntentFilter FILTER;

    static {
        FILTER = new IntentFilter();
        FILTER.addAction("android.intent.action.SCREEN_ON");
        FILTER.addAction("android.intent.action.SCREEN_OFF");
        FILTER.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        FILTER.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    }

    public BluetoothStateReceiver(WizManager manager, Context context) {
        this.manager = manager;
        // bluetoothOn starts true whenever a BluetoothManager with an adapter exists, without
        // checking whether the adapter is enabled. STATE_CHANGED broadcasts update it afterwards.
        this.autoReconnect = manager.alwaysTrue;
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothOn = bm != null && bm.getAdapter() != null;
    }

    // Returns the delay at the current retry step in milliseconds, staying on the last step once exhausted
    public final int nextDelay(List list) {
        // Once the list is exhausted, the index stays on the last step. With retryDelays, index 15
        // becomes 14, the call returns 300 s, and the index is left at 15 again. An empty list
        // would make the index -1, and get would throw.
        if (retryIndex >= list.size()) {
            retryIndex = list.size() - 1;
        }

        int delay = (Integer) list.get(retryIndex);
        retryIndex = retryIndex + 1;
        // Steps are in seconds, so a step of 5 yields 5000 ms.
        return delay * 1000;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // A screen change restarts the backoff: the next nextDelay(retryDelays) returns 5000.
        synchronized (LOCK) {
            if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                this.screenOn = true;
                retryIndex = 0;
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                this.screenOn = false;
                retryIndex = 0;
            }
        }

        if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
        }

        // bluetooth on,off
        if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
            // A missing extra yields ERROR. ERROR, TURNING_ON and TURNING_OFF match neither
            // branch, so those broadcasts change nothing.
            int state = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                bluetoothOn = true;
                reconnectPending = true;
                if (LogConfig.verboseEnabled) {
                    TaggedHolder holder = LogConfig.logger;
                    if (holder != null) {
                        holder.logVerbose(" ".concat("ReconnectManager:Bluetooth is ON. restartConnectTask"));
                    } else {
                        Log.v("transferData", "ReconnectManager:Bluetooth is ON. restartConnectTask");
                    }
                }
                // Runs reconnectTask once, 500 ms later, on the handler's thread.
                this.handler.postDelayed(reconnectTask, 500L);
                manager.reconnectPolicy.c(ConnectState.powerOn.a());
            } else if (state == BluetoothAdapter.STATE_OFF) {
                bluetoothOn = false;
                reconnectPending = false;
                // Drops a reconnect still waiting from an earlier power-on, so it cannot run once
                // the adapter is off.
                handler.removeCallbacks(reconnectTask);
                if (LogConfig.verboseEnabled) {
                    TaggedHolder holder = LogConfig.logger;
                    if (holder != null) {
                        holder.logVerbose(" ".concat("ReconnectManager:Bluetooth is OFF"));
                    } else {
                        Log.v("transferData", "ReconnectManager:Bluetooth is OFF");
                    }
                }
                // With autoReconnect the manager disconnects; otherwise cancelReconnect is called
                // instead.
                if (autoReconnect) {
                    manager.disconnect();
                } else {
                    manager.cancelReconnect();
                }
                manager.reconnectPolicy.c(ConnectState.powerOff.a());
            }
        }

        // 配对绑定
        if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(intent.getAction())) {
            LogConfig.logEvent("new event:BluetoothDevice.ACTION_BOND_STATE_CHANGED");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            // Only bond changes for the manager's own MAC address are handled, and the addresses
            // are compared ignoring case.
            if (manager.macAddress.equalsIgnoreCase(device.getAddress())) {
                boolean bleConnected = TransferHelper.isDeviceConnected();
                LogConfig.log("BluetoothDevice.EXTRA_BOND_STATE:state=" + state
                        + ", bleConnected = " + bleConnected + ",isAppDisconnected=" + manager.reconnectAllowed);
                // Acts only when the bond is removed and TransferHelper reports no connected
                // device. Other bond states are only logged.
                if (state == BluetoothDevice.BOND_NONE && !bleConnected) {
                    LogConfig.log("Device unpaired: " + device.getAddress());
                    LogConfig.log("ReconnectManager:Device unpaired. ");
                    manager.disconnect();
                    z1_2 policy = manager.reconnectPolicy;
                    if (policy != null) {
                        policy.c(0);
                    } else {
                        LogConfig.log("ReconnectManager:Device unpaired. deviceStatusListener is null");
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }
}
