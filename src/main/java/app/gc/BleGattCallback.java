/*
 * Receives Android GATT callbacks and, in each callback, branches on mode to cast the shared owner
 * and act for it. In mode 0, notifications and write results go to the OtaManager registered for
 * the device in BleConnector, while connection and discovery events update the connector's flags
 * and report the connect result. In other modes the callbacks form a setup chain: connect,
 * discover services, enable notifications one UUID group at a time from Multiplexer.serviceConfig,
 * request a 512-byte MTU, then report success through Multiplexer.notifyStatus. A failed discovery
 * or notification step reports false, and the Multiplexer side keeps its gatt and config in static
 * fields.
 */
package app.gc;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import app.compat.ApiCompat;
import connector.BaseConnector;
import app.dispatch2.DispatchRunnable;

import bes.ota.DelayedTask;
import bes.ota.OtaManager;

import com.bes.bessdk.service.base.BesServiceConfig;
import com.bes.sdk.message.BaseMessage;
import com.google.android.gms.internal.mlkit_vision_common.w_2;
import com.google.android.gms.internal.mlkit_vision_common.z_2;

import java.util.UUID;

import app.watch.DeviceWatchPlugin;

import uuids.GattUuids;

public final class BleGattCallback extends BluetoothGattCallback {
    // Mode 0 serves a BleConnector owner, any other mode a Multiplexer owner
    public final int mode;
    /**
     * Every callback casts this to BleConnector when mode is 0 and to Multiplexer otherwise, so a
     * mode that does not match the owner's real type fails with ClassCastException on the first
     * callback.
     */
    public final BaseConnector owner;

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Handle characteristic change
        super.onCharacteristicChanged(gatt, characteristic);
        // Mode 0 hands the notified bytes to the device's OTA session; other modes only log them.
        switch (this.mode) {
            case 0:
                BleConnector rcspBleConnector = (BleConnector) this.owner;
                io.reactivex.rxjava3.exceptions.AppLog.info(rcspBleConnector.tag, "onCharacteristicChanged: -----" + w_2.q(characteristic.getValue()));
                byte[] value = characteristic.getValue();
                BluetoothDevice device = gatt.getDevice();

                String TAG = rcspBleConnector.tag;
                io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "notifyReceive: ------" + device.getAddress());

                // The raw notification bytes are wrapped in a BaseMessage so OtaManager.onReceive
                // can consume them.
                BaseMessage message = new BaseMessage();
                message.a = value;
                // OtaManagers are looked up per device, so each connected device feeds its own
                // session; a notification from a device with no manager is dropped after logging.
                OtaManager currentOtaManager = BleConnector.getOtaManager(device);
                if (currentOtaManager != null) {
                    currentOtaManager.onReceive(message);
                }
                break;
            default:
                Multiplexer multiplexer = (Multiplexer) this.owner;
                byte[] value2 = characteristic.getValue();
                io.reactivex.rxjava3.exceptions.AppLog.info((String) multiplexer.payload, "onCharacteristicChanged: -----" + characteristic.getUuid() + "  " + w_2.q(value2));
                if (characteristic.getUuid().equals(GattUuids.notifyCharacteristic)) {
                    byte b = value2[0];
                }
                break;
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Handle characteristic write
        switch (this.mode) {
            case 0:
                super.onCharacteristicWrite(gatt, characteristic, status);
                BluetoothDevice mCurrentDevice = gatt.getDevice();
                if (BleConnector.getOtaManager(mCurrentDevice) != null) {
                    OtaManager currentOtaManager = BleConnector.getOtaManager(mCurrentDevice);
                    // Status 0 (GATT_SUCCESS) maps to 667 and every other status maps to 445. The
                    // rest of the branch tests only this code, so a status such as 133 follows the
                    // retry path.
                    int mCurrentCommand = 0;
                    if (status == 0) {
                        mCurrentCommand = 667;
                    } else {
                        mCurrentCommand = 445;
                    }
                    // Read once here so both paths below test the same values.
                    boolean awaitingResponse = currentOtaManager.awaitingResponse;
                    int sendCount = currentOtaManager.sendCount;
                    boolean stopped = currentOtaManager.stopped;
                    unnamed.TextUtils2.logInt(mCurrentCommand, "notifyWrite: ----", currentOtaManager.tag);
                    if (mCurrentCommand == 667) {
                        int state = currentOtaManager.state;
                        // Only state 2324 of the manager reacts to write results; in any other
                        // state a completed write is just logged.
                        if (state == 2324) {
                            // A further send happens only while not stopped, and only when
                            // sendCount is below 1 or no response is awaited. For example,
                            // sendCount 2 with awaitingResponse true does nothing here.
                            if (!stopped && (sendCount < 1 || !awaitingResponse)) {
                                // DelayedTask runs on its own thread, so this callback returns
                                // without waiting for the next send.
                                new Thread(new DelayedTask(currentOtaManager, 0)).start();
                            }
                        }
                    } else if (currentOtaManager.state == 2324) {
                        if (!stopped && (sendCount < 1 || !awaitingResponse)) {
                            // retryCount grows by one per failed write and is not reset in this
                            // class. Counts 1 and 2 resend; on reaching 3, 445 is reported instead
                            // of resending.
                            currentOtaManager.retryCount++;
                            if (currentOtaManager.retryCount == 3) {
                                currentOtaManager.reportError(445);
                            } else {
                                currentOtaManager.resendData();
                            }
                        }
                    }
                }
                break;
            default:
                super.onCharacteristicWrite(gatt, characteristic, status);
                io.reactivex.rxjava3.exceptions.AppLog.info((String) ((Multiplexer) this.owner).payload, "onCharacteristicWrite: -------------");
                break;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Handle Connection Change
        switch (this.mode) {
            case 0:
                super.onConnectionStateChange(gatt, status, newState);
                BleConnector rcspBleConnector = (BleConnector) this.owner;
                io.reactivex.rxjava3.exceptions.AppLog.info(rcspBleConnector.tag, "00000---onConnectionStateChange: -------------->" + status + "<--->" + newState);
                // The pending connect timeout is cancelled for any status, so a failed attempt is
                // handled here rather than by the timeout.
                rcspBleConnector.cancelTimeout();
                // Set from status alone: a clean disconnect with status GATT_SUCCESS and newState
                // STATE_DISCONNECTED also stores true.
                rcspBleConnector.connectSuccess = status == BluetoothGatt.GATT_SUCCESS;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    w_2.b(BleConnector.gattCache, gatt, BleConnector.keyOf(gatt.getDevice()));

                    io.reactivex.rxjava3.exceptions.AppLog.info(rcspBleConnector.tag, "onConnectionStateChange: --------------" + gatt.getDevice().getAddress());
                    String TAG = rcspBleConnector.tag;
                    io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "onConnectionStateChange status-----" + status);
                    io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "onConnectionStateChange newState-----" + newState);
                    // isLe2MPhySupported and the PHY preference exist only from API 26 (O), hence
                    // the version guard before asking the adapter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (DeviceWatchPlugin.getBluetoothAdapter(BleConnector.context).isLe2MPhySupported()) {
                            ApiCompat.preferLe2M(gatt);
                        }
                    }
                    unnamed.TextUtils2.logInt(status, "onConnectionStateChange: -----", TAG);
                    // Cleared before discovery starts, so it turns true only once
                    // onServicesDiscovered runs for this connection.
                    rcspBleConnector.servicesDiscovered = false;
                    // Status is already success in this branch, so failure here means newState is
                    // not STATE_CONNECTED or discoverServices returned false. discoverServices is
                    // called only when the first two tests pass.
                    if (status != BluetoothGatt.GATT_SUCCESS || newState != BluetoothProfile.STATE_CONNECTED || !gatt.discoverServices()) {
                        rcspBleConnector.notifyConnectResult(gatt.getDevice(), false);
                    } else if ((Boolean) z_2.a(BleConnector.context, "BES_BLE_OTA_AUTO_TEST", Boolean.FALSE)) {
                        new Thread(new DispatchRunnable(9, this, gatt, false)).start();
                    }
                } else {
                    String obj = rcspBleConnector.tag;
                    io.reactivex.rxjava3.exceptions.AppLog.info(obj, "onConnectionStateChange: --------------retry");
                    // On a failed status the device is removed from the connector and state 444 is
                    // reported, but only if an OtaManager is registered for it. Otherwise only the
                    // retry log line remains.
                    OtaManager currentOtaManager = BleConnector.getOtaManager(gatt.getDevice());
                    if (currentOtaManager != null) {
                        BleConnector.removeDevice(gatt.getDevice());
                        currentOtaManager.reportState(444);
                    }
                }
                break;
            default:
                super.onConnectionStateChange(gatt, status, newState);
                Multiplexer multiplexer = (Multiplexer) this.owner;
                io.reactivex.rxjava3.exceptions.AppLog.info((String) multiplexer.payload, "onConnectionStateChange: -------------status>" + status + "  newState>" + newState);
                // Only a successful connect moves the chain on; any other status and newState
                // pair, including a disconnect, reports false.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    // Kept statically so onDescriptorWrite can later request the MTU on this
                    // connection.
                    Multiplexer.gatt = gatt;
                    // If discoverServices returns false, setup ends at once; on true the chain
                    // continues in onServicesDiscovered.
                    if (!gatt.discoverServices()) {
                        Multiplexer.notifyStatus(false);
                    }
                } else {
                    Multiplexer.notifyStatus(false);
                }
                break;
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Handle Descriptor Write Callback
        switch (this.mode) {
            case 0:
                super.onDescriptorWrite(gatt, descriptor, status);
                BleConnector rcspBleConnector = (BleConnector) this.owner;
                String TAG = rcspBleConnector.tag;
                io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "onDescriptorWrite: -----" + gatt.getDevice().getAddress());
                UUID uuid = descriptor.getUuid();
                BleConnector.getServiceConfig(gatt.getDevice());
                // Compared against null, so this always takes the failure branch
                if (uuid.equals(null) && status == BluetoothGatt.GATT_SUCCESS) {
                    rcspBleConnector.notifyConnectResult(gatt.getDevice(), true);
                } else {
                    io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "onDescriptorWrite wrong: -----" + status);
                    rcspBleConnector.notifyConnectResult(gatt.getDevice(), false);
                }
                break;
            default:
                super.onDescriptorWrite(gatt, descriptor, status);
                Multiplexer multiplexer = (Multiplexer) this.owner;
                String payload = (String) multiplexer.payload;
                io.reactivex.rxjava3.exceptions.AppLog.info(payload, "onDescriptorWrite: -------------" + (UUID) multiplexer.extra);
                // Finds which UUID group the finished descriptor write belongs to by comparing
                // each group's second UUID with multiplexer.extra using ==, so only the same UUID
                // object matches. The last match wins, and 0 is kept when none matches.
                int index = 0;
                for (int i = 0; i < Multiplexer.serviceConfig.uuidGroups.size(); i++) {
                    if (Multiplexer.serviceConfig.uuidGroups.get(i)[1] == (UUID) multiplexer.extra) {
                        index = i;
                    }
                }
                unnamed.TextUtils2.logInt(index, "index: ----------", payload);
                // When the last group finishes, every group has been enabled and the chain moves
                // on to the MTU request. With three groups, finishing group 0 enables group 1, and
                // finishing group 2 requests the MTU.
                if (index == Multiplexer.serviceConfig.uuidGroups.size() - 1) {
                    io.reactivex.rxjava3.exceptions.AppLog.info(payload, "requestMtu");
                    BluetoothGatt currentGatt = Multiplexer.gatt;
                    // With no stored gatt, nothing is requested and no status is reported.
                    if (currentGatt != null) {
                        // The result arrives in onMtuChanged, which ends the setup.
                        currentGatt.requestMtu(512);
                    }
                } else {
                    int x = index + 1;
                    UUID[] uuidArr2 = Multiplexer.serviceConfig.uuidGroups.get(x);
                    // Each group supplies three UUIDs, passed in order; a false return reports
                    // failure instead of advancing.
                    if (!Multiplexer.enableCharacteristicNotification(multiplexer, uuidArr2[0], uuidArr2[1], uuidArr2[2])) {
                        Multiplexer.notifyStatus(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // Handle MTU change
        switch (this.mode) {
            case 0:
                super.onMtuChanged(gatt, mtu, status);
                BleConnector rcspBleConnector = (BleConnector) this.owner;
                io.reactivex.rxjava3.exceptions.AppLog.info(rcspBleConnector.tag, "onMtuChanged: -----" + mtu + " status:" + status);
                UUID serviceUuid = BleConnector.getServiceConfig(gatt.getDevice()).b;
                BleConnector.getServiceConfig(gatt.getDevice());
                BleConnector.getServiceConfig(gatt.getDevice());
                gatt.getDevice();
                serviceUuid.toString();
                // The handling past this point always fails with a NullPointerException
                throw new NullPointerException();
            default:
                super.onMtuChanged(gatt, mtu, status);
                Multiplexer multiplexer = (Multiplexer) this.owner;
                io.reactivex.rxjava3.exceptions.AppLog.info((String) multiplexer.payload, "onMtuChanged: -------------status>" + status + "    mtu>" + mtu);
                // Setup is reported as successful whatever status and mtu say, since this is the
                // last step of the chain.
                Multiplexer.notifyStatus(true);
                break;
        }
    }

    @Override
    public void onServiceChanged(BluetoothGatt gatt) {
        // Handle Service Change
        switch (this.mode) {
            case 0:
                // In both modes service changes are only logged; no rediscovery is started.
                super.onServiceChanged(gatt);
                io.reactivex.rxjava3.exceptions.AppLog.info(((BleConnector) this.owner).tag, "onServiceChanged: -------------");
                break;
            default:
                super.onServiceChanged(gatt);
                io.reactivex.rxjava3.exceptions.AppLog.info((String) ((Multiplexer) this.owner).payload, "onServiceChanged: -------------");
                break;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Handle GATT Server Services
        switch (this.mode) {
            case 0:
                super.onServicesDiscovered(gatt, status);
                BleConnector rcspBleConnector = (BleConnector) this.owner;
                // Set to true before status is checked, so a failed discovery also marks services
                // as discovered.
                rcspBleConnector.servicesDiscovered = true;
                unnamed.TextUtils2.logInt(status, "onServicesDiscovered status: -----", rcspBleConnector.tag);
                // The same 2M PHY preference as in onConnectionStateChange, applied again once
                // discovery finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (DeviceWatchPlugin.getBluetoothAdapter(BleConnector.context).isLe2MPhySupported()) {
                        ApiCompat.preferLe2M(gatt);
                    }
                }
                // A missing config or a failed status falls through to a false connect result.
                BesServiceConfig config = BleConnector.getServiceConfig(gatt.getDevice());
                if (config != null && status == BluetoothGatt.GATT_SUCCESS) {
                    UUID serviceUuid = config.b;
                    gatt.getDevice();
                    serviceUuid.toString();
                    // The handling past this point always fails with a NullPointerException
                    throw new NullPointerException();
                }
                rcspBleConnector.notifyConnectResult(gatt.getDevice(), false);
                break;
            default:
                super.onServicesDiscovered(gatt, status);
                Multiplexer multiplexer = (Multiplexer) this.owner;
                unnamed.TextUtils2.logInt(status, "onServicesDiscovered: -------------status>", (String) multiplexer.payload);
                int statusV = status;
                // A failed discovery reports false and skips notification setup.
                if (statusV != BluetoothGatt.GATT_SUCCESS) {
                    Multiplexer.notifyStatus(false);
                    break;
                } else {
                    // Starts the notification chain with group 0, and onDescriptorWrite advances
                    // it one group per completed write. An empty uuidGroups list makes get(0)
                    // throw.
                    UUID[] uuidArr = Multiplexer.serviceConfig.uuidGroups.get(0);
                    if (!Multiplexer.enableCharacteristicNotification(multiplexer, uuidArr[0], uuidArr[1], uuidArr[2])) {
                        Multiplexer.notifyStatus(false);
                    }
                    break;
                }
        }
    }

    /**
     * Nothing checks i against the owner's real type; matching them is up to the caller.
     */
    public BleGattCallback(BaseConnector owner, int i) {
        this.mode = i;
        this.owner = owner;
    }
}
