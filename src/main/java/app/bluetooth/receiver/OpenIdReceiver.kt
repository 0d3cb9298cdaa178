/*
 * Dispatches system broadcasts to one of four handlers, chosen by the mode passed at construction,
 * so each registered instance serves one group of actions. Open-id broadcasts clear a field on one
 * of OpenIdHelper's id holders. Headset and A2DP connection changes go through handleProfileState,
 * which logs them and updates the shared bluetoothService. Discovery broadcasts look for
 * BlueManager.targetMac, start bonding with it and restart discovery a bounded number of times,
 * reading and writing counters kept on BlueManager. Screen broadcasts hide or show the floating
 * window.
 */
package app.bluetooth.receiver

import ai.calvalia.friend.bluetooth.service.BluetoothService
import ai.calvalia.friend.floatwindow.manager.FloatingWindowManager
import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.bluetooth.BlueManager
import app.filetransfer.LogConfig
import com.alibaba.fastjson2.s_2
import com.bytedance.realx.video.h_2
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import io.reactivex.rxjava3.exceptions.AppLog

// mode selects the handled broadcasts: 0 open id, 1 media devices, 2 bluetooth discovery, else screen state
class OpenIdReceiver(@JvmField val mode: Int) : BroadcastReceiver() {

    companion object {
        /**
         * Shared by every instance and set from outside; while it is null, connection changes are
         * only logged. Volatile so that a value written on another thread is seen in onReceive.
         */
        @Volatile
        @JvmField
        var bluetoothService: BluetoothService? = null

        @JvmStatic
        @SuppressLint("MissingPermission")
        fun handleProfileState(intent: Intent, prefix: String) {
            // A missing state extra defaults to disconnected, so such a broadcast takes the
            // disconnect branch.
            val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            var deviceName = "Unknown Device"
            if (device != null) {
                // Reading the name can throw SecurityException without the Bluetooth connect
                // permission; the label then stays "Unknown Device".
                try {
                    val name = device.name
                    if (name != null) {
                        deviceName = name
                    }
                } catch (e: SecurityException) {
                    AppLog.warn("BluetoothMediaReceiver", "Permission denied when getting device name", e)
                }
            }
            when (state) {
                BluetoothProfile.STATE_CONNECTED -> {
                    AppLog.info("BluetoothMediaReceiver", "Bluetooth device connected [${prefix}]: $deviceName")
                    // Only connected and disconnected reach the service; the two transitional
                    // states are just logged.
                    bluetoothService?.onHeadsetConnected(deviceName)
                }
                BluetoothProfile.STATE_CONNECTING -> {
                    AppLog.info("BluetoothMediaReceiver", "Bluetooth device connecting [${prefix}]: $deviceName")
                }
                BluetoothProfile.STATE_DISCONNECTING -> {
                    AppLog.info("BluetoothMediaReceiver", "Bluetooth device disconnecting [${prefix}]: $deviceName")
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    AppLog.info("BluetoothMediaReceiver", "Bluetooth device disconnected [${prefix}]: $deviceName")
                    bluetoothService?.let { service ->
                        AppLog.debug("BluetoothService", "蓝牙耳机已断开: $deviceName")

                        // Reported as disconnected whenever a service instance exists, before the
                        // service's own connected flag is checked.
                        BluetoothService.reportHeadsetStatus(deviceName, false)

                        // The media session is only reconsidered if the service still records a
                        // connected headset.
                        if (service.headsetConnected) {
                            // 检查是否还有其他蓝牙连接
                            try {
                                var hasOtherConnections = false
                                val headsetProfile = service.headsetProfile
                                if (headsetProfile != null) {
                                    val connectedDevices = headsetProfile.connectedDevices
                                    if (connectedDevices != null) {
                                        for (connectedDevice in connectedDevices) {
                                            // Any supported headset still on the headset profile
                                            // counts, so the media session is left unchanged while
                                            // one remains.
                                            if (BluetoothService.isSupportedHeadset(connectedDevice.name)) {
                                                hasOtherConnections = true
                                            }
                                        }
                                    }
                                }

                                if (!hasOtherConnections) {
                                    AppLog.debug("BluetoothService", "没有连接的北辰耳机")
                                    // A SecurityException from listing devices or reading a name
                                    // skips this, leaving the media session as it was.
                                    service.setMediaSessionEnabled(true)
                                }
                            } catch (e: SecurityException) {
                                AppLog.error("BluetoothService", "Permission denied when checking connected devices", e)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The tracking hook runs for every broadcast before the mode is checked.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        // Any mode other than 0, 1 or 2 falls through to the screen handler.
        when (mode) {
            0 -> handleOpenIdReceive(context, intent)
            1 -> handleBluetoothReceive(context, intent)
            2 -> handleDiscoveryReceive(context, intent)
            else -> handleScreenReceive(context, intent)
        }
    }

    private fun handleOpenIdReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        // A missing flag reads as 0, which updates unconditionally.
        val notifyFlag = intent.getIntExtra("openIdNotifyFlag", 0)
        var shouldUpdateId = false
        // Flag 1 names one package and flag 2 a list. For example, flag 2 with a list that lacks
        // this package leaves shouldUpdateId false. Any other flag value, such as 3, also leaves
        // it false.
        if (notifyFlag == 1) {
            val senderPackage = intent.getStringExtra("openIdPackage")
            shouldUpdateId = TextUtils.equals(senderPackage, context.packageName)
        } else if (notifyFlag == 2) {
            val packageList = intent.getStringArrayListExtra("openIdPackageList")
            if (packageList != null) {
                shouldUpdateId = packageList.contains(context.packageName)
            }
        } else if (notifyFlag == 0) {
            shouldUpdateId = true
        }
        if (shouldUpdateId) {
            // A missing or unrecognised type leaves idHolder null, so nothing changes.
            val receiveMessage = intent.getStringExtra("openIdType")
            val openIdHelper = OpenIdHelper.getInstance()
            var idHolder: s_2? = null
            if ("oaid" == receiveMessage) {
                idHolder = openIdHelper.mOAID
            } else if ("vaid" == receiveMessage) {
                idHolder = openIdHelper.mVAID
            } else if ("aaid" == receiveMessage) {
                idHolder = openIdHelper.mAAID
            } else if ("udid" == receiveMessage) {
                idHolder = openIdHelper.mUDID
            }
            if (idHolder != null) {
                // Sets field a of the selected holder to 0L; this is the only effect of an open-id
                // broadcast.
                idHolder.a = 0L
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun handleBluetoothReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        when (intent.action) {
            // Both profiles share one handler and pass an empty prefix, so their log lines show
            // "[]".
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                handleProfileState(intent, "")
            }
            Intent.ACTION_HEADSET_PLUG -> {
                // A missing state reads as -1 and matches neither branch; wired plug events are
                // only logged.
                when (intent.getIntExtra("state", -1)) {
                    0 -> {
                        AppLog.info("BluetoothMediaReceiver", "Wired headset unplugged")
                    }
                    1 -> {
                        AppLog.info("BluetoothMediaReceiver", "Wired headset plugged")
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun handleDiscoveryReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        when (intent.action) {
            BluetoothDevice.ACTION_FOUND -> {
                // A found-device broadcast without a device extra is ignored.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                logBlueManagerDebug("BT_SCAN, Found device: " + device.name + " | " + device.address)
                // The MAC comparison ignores case; a null targetMac never matches.
                if (device.address.equals(BlueManager.targetMac, ignoreCase = true)) {
                    BlueManager.isTargetFound = true
                    // appContext must be set before this runs, or the !! throws here.
                    val bluetoothManager = BlueManager.appContext!!.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                    bluetoothManager.adapter.cancelDiscovery()
                    try {
                        // Unregistering an instance that is no longer registered throws; the error
                        // is logged and pairing still goes ahead.
                        context.unregisterReceiver(this)
                    } catch (e: Exception) {
                        logBlueManagerVerbose(h_2.e(e, "Error unregistering receiver: ", "logMsg"))
                    }
                    try {
                        // On SDK 29 and above the hidden createBond(int) is called by reflection
                        // with 1; older versions call the no-argument createBond by reflection.
                        if (Build.VERSION.SDK_INT >= 29) {
                            val result = device.javaClass.getMethod("createBond", Int::class.javaPrimitiveType).invoke(device, 1)
                            logBlueManagerVerbose("invokeBTPair(int) result: " + (result as? Boolean))
                        } else {
                            val result = device.javaClass.getMethod("createBond").invoke(device)
                            logBlueManagerVerbose("invokeBTPair() result: " + (result as? Boolean))
                        }
                        // scanActive is cleared only when the reflective call returns normally,
                        // not on either catch path.
                        BlueManager.scanActive = false
                    } catch (e: NoSuchMethodException) {
                        logBlueManagerVerbose("invokeBTPair Method createBond(int) not found, use non param method")
                        device.createBond()
                    } catch (e: Exception) {
                        logBlueManagerVerbose(h_2.e(e, "Error calling createBond method, exception: ", "logMsg"))
                    }
                }
            }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                LogConfig.logDebug("BT_SCAN", "Discovery finished")
                // Retries are bounded by scanRetryCount. For example, starting from 0, discovery
                // restarts at counts 0, 1 and 2; at 3 the else branch runs. The count is not reset
                // in this class.
                if (!BlueManager.isTargetFound && BlueManager.scanRetryCount < 3) {
                    LogConfig.logDebug("BlueManager", "invokeBTPair, not found target device, mTargetMac=" + BlueManager.targetMac)
                    BlueManager.scanRetryCount++
                    BlueManager.bluetoothAdapter?.startDiscovery()
                } else {
                    LogConfig.logDebug("BlueManager", "invokeBTPair, found target device, mTargetMac=" + BlueManager.targetMac)
                    // Ends this scan's handling by removing the receiver; a failure to unregister
                    // is only logged.
                    try {
                        context.unregisterReceiver(this)
                    } catch (e: Exception) {
                        logBlueManagerVerbose(h_2.e(e, "Error unregistering receiver: ", "logMsg"))
                    }
                }
            }
        }
    }

    private fun logBlueManagerDebug(message: String) {
        // Uses LogConfig.logger when one is set, with " BlueManager " prefixed, and otherwise
        // writes to logcat under the BlueManager tag.
        val logger = LogConfig.logger
        if (logger != null) {
            logger.debug(" BlueManager $message")
        } else {
            Log.d("BlueManager", message)
        }
    }

    // Only logs when verbose logging is enabled
    private fun logBlueManagerVerbose(message: String) {
        if (LogConfig.verboseEnabled) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.verbose(" BlueManager $message")
            } else {
                Log.v("BlueManager", message)
            }
        }
    }

    private fun handleScreenReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        val action = intent.action
        // Turning the screen off hides the window, and only USER_PRESENT, sent after unlock, shows
        // it again. Turning the screen on alone leaves it hidden.
        if (Intent.ACTION_SCREEN_OFF == action) {
            FloatingWindowManager.setWindowVisibility(false)
        } else if (Intent.ACTION_USER_PRESENT == action) {
            FloatingWindowManager.setWindowVisibility(true)
        }
    }
}
