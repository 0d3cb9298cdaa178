/*
 * Gathers several unrelated callback implementations into one class, whose kind field changes only
 * toString. The companion holds static helpers: a piecewise-linear curve lookup, a dispatcher that
 * unpacks beacon ranging and monitoring bundles from an Intent, and package-signature matching
 * against a known set. The dispatcher builds plain maps from the data and posts them to event
 * sinks through each channel's handler. Instance methods answer interface calls with fixed
 * defaults (unknown camera states, timestamp -1, no capture result). They also build a
 * KeyAgreement for an optional provider, construct an ML Kit object from a dependency container
 * and summarise list preferences.
 */
package beacon.bridge

import ai.calvalia.chatto.R

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.hardware.camera2.CaptureResult
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import androidx.camera.camera2.internal.r2_2
import androidx.camera.core.impl.CameraCaptureMetaData.AeState
import androidx.camera.core.impl.CameraCaptureMetaData.AfState
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState
import androidx.camera.core.impl.CameraCaptureMetaData.FlashState
import androidx.lifecycle.k0_2
import androidx.preference.ListPreference
import androidx.preference.Preference

import app.camera2.CameraCallback
import app.camera2.CaptureTagBundle
import app.components.DependencyContainer
import app.components.InstanceFactory
import app.contracts.SharedContract
import app.filetransfer.LogConfig
import logging.BeaconLog
import app.measure.timeline.MonitoringStore
import app.prefs.PreferenceSummary
import app.shared.ValuePair
import app.video.LoginSdk

import beacon.plugin.MonitorEventTask
import beacon.plugin.MonitoringNotifier
import beacon.plugin.RangingNotifier

import com.mobile.auth.gatewayauth.CustomInterface
import com.google.crypto.tink.shaded.protobuf.a0_2

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.RegionViewModel
import org.altbeacon.beacon.service.Callback
import org.altbeacon.beacon.service.RegionMonitoringState

import java.security.Provider
import java.util.Arrays
import java.util.Collections
import java.util.Locale

import javax.crypto.KeyAgreement

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * kind affects only toString: 1 yields a fixed name, and any other value falls back to the default
 * Object string.
 */
class BeaconPluginHandler(@JvmField val kind: Int) : kotlin.coroutines.f,
    CustomInterface, InstanceFactory, CameraCallback,
    PreferenceSummary, a0_2, SharedContract {

    /**
     * The context is ignored; the login page is closed through LoginSdk.authHelper first, and then
     * LoginSdk.activity is finished.
     */
    override fun onClick(context: Context?) {
        LoginSdk.authHelper.quitLoginPage()
        LoginSdk.activity.finish()
    }

    companion object {
        /**
         * Mutable static slots exposed to Java as plain fields through JvmField; nothing in this
         * class assigns or reads them, and they have no synchronisation.
         */
        @JvmField
        var sharedInstance: BeaconPluginHandler? = null

        @JvmField
        var otherInstance: BeaconPluginHandler? = null

        /**
         * Sends the prefixed message to LogConfig.logger's logDebug with a " TransferService "
         * prefix when a logger is set. When the safe call yields null, which includes a null
         * logger, it falls back to Logcat debug under the TransferService tag.
         */
        @JvmStatic
        fun logError(msg: String) {
            val message = "onDfuFailed() call error:" + msg
            val logger = LogConfig.logger
            logger?.logDebug(" TransferService " + message)
                ?: Log.d("TransferService", message)
        }

        /**
         * Looks up y for |x| in the table formed by xArray and yArray, treating the curve as
         * odd-symmetric so the result takes x's sign. xArray must be ascending for binarySearch,
         * and yArray at least as long. Example: xArray [1,3], yArray [10,30], x = -2 gives
         * insertion index 1, fraction 0.5, y 20, negated to -20. An x of 0 gives 0 in every
         * branch, since sign(0) is 0 or x itself is 0.
         */
        @JvmStatic
        fun interpolate(x: Float, xArray: FloatArray, yArray: FloatArray): Float {
            val rx = abs(x.toDouble()).toFloat()
            val ry: Float
            //we handle negative x values by flipping the sign of y before returning
            val sign = sign(x.toDouble()).toFloat()
            //find the correct point to interpolate from
            var out = Arrays.binarySearch(xArray, rx)

            //we will revert out to the proper interpolation index in the case that we didn't find an exact match
            if (out >= 0) {
                ry = sign * yArray[out]
            } else {
                //convert to actual interpolation index
                out *= -1
                // With out already negated, a search result of -3 becomes 3 and then 2, the index
                // of the first entry greater than rx.
                out -= 1
                //ensure our index is within array bounds, if not, we need to extrapolate using the endpoints of the graph.
                if (out >= xArray.size) {
                    // Beyond the last point, the line through the origin and the last point is
                    // extended. The signed x is used directly here, so no extra sign factor is
                    // applied. Example: last point (4,8) and x = -6 give 8/4 * -6 = -12.
                    ry = if (xArray[xArray.size - 1] == 0f) {
                        //to keep from dividing by 0, we set the result as 0.
                        0f
                    } else {
                        //to extrapolate, we must calculate the coefficient of the last data point
                        //we then multiply by the original x value to properly project ry as a y point along the line formed by this coefficient
                        (yArray[xArray.size - 1] / xArray[xArray.size - 1] * x).toFloat()
                    }
                } else if (out == 0) {
                    //below the first point, we interpolate between the origin and the first point
                    val lowerDiv = max(0f, min(1f, if (xArray[0] == 0f) 0f else rx / xArray[0]))
                    // Example: first point (2,10) and rx = 1 give a fraction of 0.5 and y 5, which
                    // is then signed.
                    ry = (yArray[0] * lowerDiv) * sign
                } else {
                    //We need to interpolate. This first block is just getting the lower point and the upper point that the x value lies between.
                    //Remember out is the index of the point ABOVE the specified x value.
                    val xUpper = xArray[out]
                    val xLower = xArray[out - 1]
                    val yUpper = yArray[out]
                    val yLower = yArray[out - 1]

                    //Here we find the specified point along the line. Here, lowerDiv contains the what the specified x value is as a percent of the interpolative step.
                    //we calculate this by making sure our denominator is not 0, and getting the difference between the specified x value and the lower point as a percent of the way between the values below and above the specified x.
                    //this assumes we want to make sure the result is not below zero or above 1, but we cap it there instead of extrapolating.
                    val lowerDiv = max(
                        0f,
                        min(1f, if (xLower == xUpper) 0f else (rx - xLower) / (xUpper - xLower))
                    )
                    //Finally, we get the range between the y values which pair with the lower and upper x's and multiply it by lowerDiv to get a point along our line
                    //we then add this to our lower bound to get the y value for our specified x.
                    ry = ((yUpper - yLower) * lowerDiv + yLower) * sign
                }
            }
            return ry
        }

        /**
         * Reads the optional "monitoringData" and "rangingData" bundles from the intent extras,
         * handling ranging first and monitoring second. An intent without extras, or without
         * either bundle, does nothing. Ranging results go to every ranging notifier whose sink is
         * set. Monitoring state goes to every monitoring notifier as a didEnterRegion or
         * didExitRegion event. Both paths update a per-region view model only if one already
         * exists in the cache.
         */
        @JvmStatic
        fun handleBeaconIntent(context: Context, intent: Intent?) {
            var rangeData: ValuePair? = null
            var monitorData: r2_2? = null
            val bundle = intent?.extras
            if (bundle != null) {
                if (bundle.getBundle("monitoringData") != null) {
                    val monitoringData = bundle.getBundle("monitoringData")!!
                    // The loader is set before any key is read because the nested bundle is
                    // unparcelled lazily on first access and needs a loader that can resolve
                    // Region.
                    monitoringData.classLoader = Region::class.java.classLoader
                    val region = if (monitoringData["region"] != null) {
                        monitoringData.getSerializable("region") as Region?
                    } else {
                        null
                    }
                    // A missing "inside" key reads as false, which later becomes state 0 and an
                    // exit event.
                    val inside = monitoringData.getBoolean("inside")
                    monitorData = r2_2().apply {
                        a = inside
                        b = region
                    }
                }

                if (bundle.getBundle("rangingData") != null) {
                    val rangingData = bundle.getBundle("rangingData")!!
                    rangingData.classLoader = Region::class.java.classLoader
                    val beacons = if (rangingData["beacons"] != null) {
                        rangingData.getSerializable("beacons") as Collection<Beacon>?
                    } else {
                        null
                    }
                    val region = if (rangingData["region"] != null) {
                        rangingData.getSerializable("region") as Region?
                    } else {
                        null
                    }
                    // Beacons go in first and the region second; the ranging branch below reads
                    // them back in that order.
                    rangeData = ValuePair(beacons, region)
                }
            }
            if (rangeData != null) {
                val region = rangeData.second as Region?
                val beacons = rangeData.first as Collection<Beacon>?
                BeaconLog.debug("e", "got ranging data")
                if (beacons == null) {
                    BeaconLog.warn("e", "Ranging data has a null beacons collection")
                }
                // Each element of this read-only view is cast to RangingNotifier, so an element of
                // any other type throws ClassCastException.
                val notifiers = Collections.unmodifiableSet(
                    org.altbeacon.beacon.e.g(context).d
                )
                if (notifiers != null) {
                    for (notifier in notifiers) {
                        val rangingChannel = (notifier as RangingNotifier).channel
                        // Notifiers whose ranging sink is not set are skipped with an error log.
                        // The sink is read again inside the posted Runnable, so a sink cleared
                        // before the Runnable runs receives nothing.
                        if (rangingChannel.rangingSink != null) {
                            // The results map holds "region", with the identifier plus
                            // proximityUUID, major and minor added only when region.a(0), a(1) and
                            // a(2) are non-null. It also holds "beacons", with one map per beacon.
                            val results: MutableMap<String, Any> = LinkedHashMap()
                            val regionHashMap = HashMap<String, Any?>()
                            regionHashMap["identifier"] = region!!.c
                            val proximityUUID = region.a(0)
                            if (proximityUUID != null) {
                                regionHashMap["proximityUUID"] = proximityUUID.toString()
                            }
                            val major = region.a(1)
                            if (major != null) {
                                regionHashMap["major"] = major.e()
                            }
                            val minor = region.a(2)
                            if (minor != null) {
                                regionHashMap["minor"] = minor.e()
                            }
                            results["region"] = regionHashMap
                            // The beacons are copied into a list before iterating. proximityUUID
                            // is uppercased with the default locale. accuracy is formatted with
                            // Locale.US to two decimals so the separator is always a dot, for
                            // example 1.234 becomes "1.23". A null b.g is sent as an empty
                            // macAddress.
                            val list = ArrayList(beacons!!)
                            val beaconArray: MutableList<Map<String, Any?>> =
                                ArrayList()
                            for (b in list) {
                                beaconArray.add(
                                    hashMapOf(
                                        "proximityUUID" to b.a[0].toString()
                                            .uppercase(Locale.getDefault()),
                                        "major" to b.a[1].e(),
                                        "minor" to b.a[2].e(),
                                        "rssi" to b.e,
                                        "txPower" to b.f,
                                        "accuracy" to String.format(Locale.US, "%.2f", b.a()),
                                        "macAddress" to (b.g ?: ""))
                                )
                            }
                            results["beacons"] = beaconArray
                            // Posting through the channel's handler makes the sink run on that
                            // handler's thread rather than the caller's.
                            rangingChannel.handler.post(Runnable { rangingChannel.rangingSink?.success(results) })
                        } else {
                            Log.e(
                                "FLUTTER-BEACON - RANGING",
                                "eventSinkRanging is null before handler"
                            )
                        }
                    }
                } else {
                    BeaconLog.debug("e", "but ranging notifier is null, so we're dropping it.")
                }
                org.altbeacon.beacon.e.g(context)
                // only update the view model if it has already been created
                if (org.altbeacon.beacon.e.g(context).p[region] != null) {
                    val cache = org.altbeacon.beacon.e.g(context).p
                    // The check above found an entry, so getOrPut only fetches it here. The cast
                    // throws if the cache holds a value of another type.
                    val model = cache.getOrPut(region) { RegionViewModel() } as RegionViewModel
                    (model.c.value as k0_2).l(beacons)
                }
            }
            if (monitorData != null) {
                // inside=true maps to 1 and false to 0. The same number reaches each notifier and
                // the view model, and it selects the didEnterRegion or didExitRegion event below.
                val state = if (monitorData.a) 1 else 0
                val region = monitorData.b as Region?
                BeaconLog.debug("e", "got monitoring data")
                val notifiers = Collections.unmodifiableSet(
                    org.altbeacon.beacon.e.g(context).e_3
                )
                if (notifiers != null) {
                    for (notifier in notifiers) {
                        BeaconLog.debug("e", "Calling monitoring notifier: %s", notifier)
                        val monitoringNotifier = notifier as MonitoringNotifier
                        monitoringNotifier.a(state, region)
                        // A null region makes this !! throw NullPointerException after the
                        // notifier has already been called.
                        val regionIdentifier = region!!.c
                        val channel = monitoringNotifier.channel
                        val handler = channel.handler
                        // The per-region state comes from MonitoringStore and is created with a
                        // fresh Callback when absent. On exit, its a field is cleared and b
                        // zeroed. On entry, b gets the current time and a is set if not already
                        // set.
                        val instance = MonitoringStore.from(context)
                        val regionState = instance.states()[region] as RegionMonitoringState?
                            ?: instance.createState(region, Callback())
                        if (state == 0) {
                            regionState.a = false
                            regionState.b = 0L
                        }
                        if (state == 1) {
                            // elapsedRealtime is monotonic and keeps counting through deep sleep,
                            // so wall-clock changes do not affect it.
                            regionState.b = SystemClock.elapsedRealtime()
                            if (!regionState.a) {
                                regionState.a = true
                            }
                        }
                        // Any nonzero state counts as an entry. The continue skips the exit block,
                        // so each notifier posts at most one event per intent.
                        if (state != 0) {
                            val sink = channel.monitoringSink
                            if (sink != null) {
                                val map = LinkedHashMap<String, Any>()
                                map["event"] = "didEnterRegion"
                                val regionMap = HashMap<String, Any?>()
                                regionMap["identifier"] = regionIdentifier
                                val proximityUUID = region.a(0)
                                if (proximityUUID != null) {
                                    regionMap["proximityUUID"] = proximityUUID.toString()
                                }
                                val major = region.a(1)
                                if (major != null) {
                                    regionMap["major"] = major.e()
                                }
                                val minor = region.a(2)
                                if (minor != null) {
                                    regionMap["minor"] = minor.e()
                                }
                                map["region"] = regionMap
                                // The last argument is 1 here and 0 in the exit branch, matching
                                // state.
                                handler.post(MonitorEventTask(sink, map, 1))
                            }
                            continue
                        }
                        // Reached only when state is 0; it builds the same region map as the entry
                        // branch under the event name didExitRegion.
                        val sink = channel.monitoringSink
                        if (sink != null) {
                            val map = LinkedHashMap<String, Any>()
                            map["event"] = "didExitRegion"
                            val regionMap = HashMap<String, Any?>()
                            regionMap["identifier"] = regionIdentifier
                            val proximityUUID = region.a(0)
                            if (proximityUUID != null) {
                                regionMap["proximityUUID"] = proximityUUID.toString()
                            }
                            val major = region.a(1)
                            if (major != null) {
                                regionMap["major"] = major.e()
                            }
                            val minor = region.a(2)
                            if (minor != null) {
                                regionMap["minor"] = minor.e()
                            }
                            map["region"] = regionMap
                            handler.post(MonitorEventTask(sink, map, 0))
                        }
                    }
                }
                // only update the view model if it has already been created
                if (org.altbeacon.beacon.e.g(context).p[region] != null) {
                    // As with ranging, only an existing view model gets the update, here the 0 or
                    // 1 state number.
                    val cache = org.altbeacon.beacon.e.g(context).p
                    val model = cache.getOrPut(region) { RegionViewModel() } as RegionViewModel
                    (model.b.value as k0_2).l(state)
                }
            }
        }

        /**
         * Returns the first of knownSignatures that equals the package's only signing certificate,
         * wrapped as SignatureBytes; the order of knownSignatures decides which entry wins when
         * several match. It returns null when the signatures array is null, which is the case
         * unless the PackageInfo was requested with signature flags. It also returns null when the
         * array length is anything but one, zero included.
         */
        @JvmStatic
        fun matchSignature(
            pkg: PackageInfo,
            vararg knownSignatures: PackageSignature
        ): PackageSignature? {
            if (pkg.signatures == null) {
                return null
            }
            if (pkg.signatures!!.size != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                return null
            }
            val sig = SignatureBytes(pkg.signatures!![0].toByteArray())
            for (i in knownSignatures.indices) {
                if (knownSignatures[i] == sig) {
                    return knownSignatures[i]
                }
            }
            return null
        }

        /**
         * Returns false for a null package or a null signatures array. For com.android.vending and
         * com.google.android.gms, the full TrustedSignatures list is used only when
         * applicationInfo carries the system or updated-system flag. Otherwise, including when
         * applicationInfo is null, only the list's first entry is accepted. Every other package
         * name is checked against the full list.
         */
        @JvmStatic
        fun isTrustedPackage(pkg: PackageInfo?): Boolean {
            var isPackagePresent = true
            if (pkg != null) {
                if ("com.android.vending" == pkg.packageName || "com.google.android.gms" == pkg.packageName) {
                    isPackagePresent = pkg.applicationInfo != null &&
                            (pkg.applicationInfo!!.flags and (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP or ApplicationInfo.FLAG_SYSTEM)) != 0
                }
                return pkg.signatures != null && (if (isPackagePresent) matchSignature(
                    pkg,
                    *TrustedSignatures.signatures
                ) else
                    matchSignature(pkg, TrustedSignatures.signatures[0])) != null
            }
            return false
        }
    }

    /**
     * These camera callback getters report no real metadata: every state is UNKNOWN, the timestamp
     * is -1, there is no CaptureResult, and the tag bundle is the default.
     */
    override fun getAfState(): AfState {
        return AfState.UNKNOWN
    }

    override fun getAeState(): AeState {
        return AeState.UNKNOWN
    }

    override fun getAwbState(): AwbState {
        return AwbState.UNKNOWN
    }

    override fun getFlashState(): FlashState {
        return FlashState.UNKNOWN
    }

    override fun getTimestamp(): Long {
        return -1
    }

    override fun getCaptureResult(): CaptureResult? {
        return null
    }

    override fun getTagBundle(): CaptureTagBundle {
        return CaptureTagBundle.DEFAULT
    }

    /**
     * With a null provider, the platform chooses a provider for the algorithm name; otherwise the
     * given provider is used. getInstance throws NoSuchAlgorithmException when the name is
     * unsupported.
     */
    override fun e(transformation: String?, provider: Provider?): Any {
        if (provider == null) {
            return KeyAgreement.getInstance(transformation)
        }
        return KeyAgreement.getInstance(transformation, provider)
    }

    /**
     * Each call builds a new d_2 around the instance the container returns for g_2.
     */
    override fun createSdkInternal(container: DependencyContainer): Any {
        return com.google.mlkit.common.sdkinternal.d_2(
            container.get(
                com.google.mlkit.common.sdkinternal.g_2::class.java
            )
        )
    }

    /**
     * A non-ListPreference argument throws ClassCastException. A null or empty selected entry
     * shows the not_set string, read through listPreference.a; otherwise the entry text is shown.
     */
    override fun getSummary(preference: Preference): CharSequence? {
        val listPreference = preference as ListPreference
        val entry: CharSequence? = listPreference.entry
        return if (TextUtils.isEmpty(entry)) {
            listPreference.a.getString(R.string.not_set)
        } else {
            entry
        }
    }

    override fun toString(): String {
        return when (kind) {
            1 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }
}
