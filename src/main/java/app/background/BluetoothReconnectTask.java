/*
 * Timer task whose kind selects one of three jobs over shared static Bluetooth and background
 * state. Kind 0 counts keyguard-lock beats in BackgroundRunDetector. Kind 1 drops every cached
 * GATT characteristic and opens a new GATT connection to BlueManager.targetDevice, giving up once
 * retries reach three. Any other kind asks the existing BlueManager.gatt to reconnect, and after
 * two tries without a connection it closes the handle and calls BlueManager.connectDevice2. Only
 * kind 1 holds BlueManager.stateLock, so the other branches read and write BlueManager fields
 * without it.
 */
package app.background;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.bluetooth.BlueManager;
import app.bluetooth.TransferService;
import app.compat.ApiCompat;
import app.filetransfer.LogConfig;
import app.shared.TaggedHolder;

import com.bytedance.realx.video.h_2;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.TextUtils2;

public final class BluetoothReconnectTask extends TimerTask {
  /**
   * Selects the branch in run(): 0, 1, or any other value for the reconnect branch.
   */
  public final int kind;

  public BluetoothReconnectTask(int kind) {
    this.kind = kind;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    BluetoothGatt bluetoothGatt = null;
    switch (kind) {
      case 0:
        // A read-then-write increment with no lock; the log shows the count before this beat, so 4
        // is logged and 5 is stored.
        int i = BackgroundRunDetector.beatCount;
        TextUtils2.logInt(i, "onKeyguardLocked, beatCount=", "BackgroundRunDetector");
        BackgroundRunDetector.beatCount = i + 1;
        return;
      case 1:
        // Holding the lock keeps this reset-and-connect sequence from interleaving with other code
        // that synchronizes on BlueManager.stateLock.
        synchronized (BlueManager.stateLock) {
          // Both branches clear the same characteristics and connection flags before connecting,
          // so nothing cached from the previous link is kept; they differ only in the connect
          // call.
          if (Build.VERSION.SDK_INT >= 26) {
            BlueManager.readCharacteristic = null;
            BlueManager.writeCharacteristic = null;
            BlueManager.fileReadCharacteristic = null;
            BlueManager.fileWriteCharacteristic = null;
            BlueManager.dfuReadCharacteristic = null;
            BlueManager.dfuWriteCharacteristic = null;
            BlueManager.isConnectedFlag = false;
            BlueManager.isDeviceConnected = false;
            BlueManager.assistReceiveDataCharacteristic = null;
            BlueManager.assistSendDataCharacteristic = null;
            BlueManager.otherCharacteristic = null;
            BluetoothDevice bluetoothDevice = BlueManager.targetDevice;
            if (bluetoothDevice != null) {
              bluetoothGatt = ApiCompat.connectGattAuto(bluetoothDevice, BlueManager.appContext, BlueManager.isReady, BlueManager.gattCallback);
            }
            BlueManager.gatt = bluetoothGatt;
          } else {
            BlueManager.readCharacteristic = null;
            BlueManager.writeCharacteristic = null;
            BlueManager.fileReadCharacteristic = null;
            BlueManager.fileWriteCharacteristic = null;
            BlueManager.dfuReadCharacteristic = null;
            BlueManager.dfuWriteCharacteristic = null;
            BlueManager.isConnectedFlag = false;
            BlueManager.isDeviceConnected = false;
            BlueManager.assistReceiveDataCharacteristic = null;
            BlueManager.assistSendDataCharacteristic = null;
            BlueManager.otherCharacteristic = null;
            BluetoothDevice bluetoothDevice = BlueManager.targetDevice;
            if (bluetoothDevice != null) {
              // Below API 26 connectGatt is called directly, with isReady as the autoConnect
              // argument and transport 2, the platform's TRANSPORT_LE value.
              bluetoothGatt = bluetoothDevice.connectGatt(BlueManager.appContext, BlueManager.isReady, BlueManager.gattCallback, 2);
            }
            // A null target device leaves gatt null, and the check below counts that as a failed
            // attempt.
            BlueManager.gatt = bluetoothGatt;
          }
          StringBuilder sb2 = new StringBuilder("connectDevice2() mGatt=");
          sb2.append(BlueManager.gatt);
          LogConfig.logDebug("BlueManager", sb2.toString());
          if (BlueManager.gatt != null) {
            // On success the connect timer is cancelled and taskRunnable is posted to the main
            // handler 15000 ms (15 s) later.
            Timer timer = BlueManager.connectTimer;
            if (timer != null) {
              timer.cancel();
            }
            LogConfig.logDebug("BlueManager", "connectDevice2() mGatt!=null mTargerDevice.connectGatt() is ok.return");
            Handler handler = BlueManager.mainHandler;
            if (handler != null) {
              handler.postDelayed(BlueManager.taskRunnable, (long) 15000);
            }
          } else {
            // On failure connectRetryCount is bumped, and the count is not reset here. Starting
            // from 0, the third failure reaches 3 and gives up, and each later failure gives up
            // too.
            int i2 = BlueManager.connectRetryCount + 1;
            BlueManager.connectRetryCount = i2;
            if (i2 >= 3) {
              StringBuilder sb3 = new StringBuilder("connectDevice2() mGatt=null .have try ");
              sb3.append(BlueManager.connectRetryCount);
              sb3.append(" times. give up");
              LogConfig.logWarning("BlueManager", sb3.toString());
              Timer timer2 = BlueManager.connectTimer;
              if (timer2 != null) {
                timer2.cancel();
              }
              // Giving up reports state 0 to the TransferService callback, empties the queued
              // sub-commands and removes the pending common-command runnable, so no command is
              // sent while there is no connection.
              TransferService transferService = BlueManager.callback;
              if (transferService != null) {
                transferService.onConnectedStateChange(0);
              }
              BlueManager.subCommandQueue.clear();
              Handler handler2 = BlueManager.commandSendHandler;
              if (handler2 != null) {
                handler2.removeCallbacks(BlueManager.sendCommonCommandRunnable);
              }
            }
          }
        }
        return;
      default:
        // With no GATT handle, or with the device already connected, there is nothing to retry, so
        // the reconnect timer is stopped.
        if (BlueManager.gatt == null || BlueManager.isDeviceConnected) {
          Timer timer3 = BlueManager.reconnectTimer;
          if (timer3 != null) {
            timer3.cancel();
          }
        } else {
          StringBuilder sb4 = new StringBuilder("reconnectScheduleTask() call mGatt.connect() mReConnectCount3=");
          sb4.append(BlueManager.reconnectCount);
          LogConfig.logDebug("BlueManager", sb4.toString());
          BluetoothGatt bluetoothGatt2 = BlueManager.gatt;
          if (bluetoothGatt2 != null) {
            // connect() reuses the existing handle, and the count is bumped whatever the call
            // returns.
            bluetoothGatt2.connect();
          }
          int i3 = BlueManager.reconnectCount + 1;
          BlueManager.reconnectCount = i3;
          // Example: starting at 0, the first run connects and stores 1; the second run stores 2,
          // and if the device is still not connected it resets the count to 0 and discards the
          // handle.
          if (i3 >= 2 && BlueManager.gatt != null && !BlueManager.isDeviceConnected) {
            StringBuilder sb5 = new StringBuilder("reconnectScheduleTask() mGatt.connect() failed ");
            sb5.append(BlueManager.reconnectCount);
            sb5.append(" times, close and null mGatt");
            LogConfig.logDebug("BlueManager", sb5.toString());
            BlueManager.reconnectCount = 0;
            try {
              BluetoothGatt bluetoothGatt3 = BlueManager.gatt;
              if (bluetoothGatt3 != null) {
                bluetoothGatt3.disconnect();
              }
              // Waits 50 ms between disconnect and close. An InterruptedException from the sleep
              // is logged like any other exception here, and the teardown continues.
              Thread.sleep(50);
              BluetoothGatt bluetoothGatt4 = BlueManager.gatt;
              if (bluetoothGatt4 != null) {
                bluetoothGatt4.close();
              }
            } catch (Exception e) {
              BlueManager blueManager = BlueManager.INSTANCE;
              String logMsg = h_2.e(e, "reconnectScheduleTask() mGatt.disconnect() exception: ", "logMsg");
              // Logs through LogConfig.logger when one is set and falls back to android.util.Log
              // otherwise.
              TaggedHolder loggerOrNull = LogConfig.logger;
              if (loggerOrNull != null) {
                loggerOrNull.logError(" BlueManager ".concat(logMsg));
              } else {
                Log.e("BlueManager", logMsg);
              }
            }
            // gatt is nulled and the reconnect timer cancelled even if disconnect or close threw,
            // before connectDevice2 is called.
            BlueManager.gatt = null;
            Timer timer4 = BlueManager.reconnectTimer;
            if (timer4 != null) {
              timer4.cancel();
            }
            try {
              // A failure in connectDevice2 is logged the same way and does not propagate out of
              // run().
              BlueManager.connectDevice2();
            } catch (Exception e2) {
              BlueManager blueManager2 = BlueManager.INSTANCE;
              String logMsg2 = h_2.e(e2, "reconnectScheduleTask() connectDevice2() exception: ", "logMsg");
              TaggedHolder loggerOrNull2 = LogConfig.logger;
              if (loggerOrNull2 != null) {
                loggerOrNull2.logError(" BlueManager ".concat(logMsg2));
              } else {
                Log.e("BlueManager", logMsg2);
              }
            }
          }
        }
        return;
    }
  }
}
