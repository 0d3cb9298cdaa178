package app.parcel

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Parcel
import android.util.Log
import androidx.media3.container.j_2
import appupdate.TransferHost
import cache.FileCache
import com.google.common.collect.ImmutableList
import com.google.mlkit.common.sdkinternal.d_2
import com.google.mlkit.common.sdkinternal.f
import com.tencent.smtt.export.external.interfaces.k_2
import components.ComponentContainer
import components.ComponentFactory
import extractor.ExtractorInput
import extractor.SeekMap
import extractor.UnseekableSeekMap
import logging.LogWriter
import media.Seeker
import mlfeature.FeatureClient
import mlfeature.FeatureLoader
import modules.ModuleVersionPolicy
import modules.ModuleVersions
import netutil.Filter
import plugins.DeviceWatchPlugin
import tasks.Task
import updates.Update
import java.io.File
import java.util.ArrayList

class ServiceBridge : TransferHost, k_2, ModuleVersionPolicy, Filter,
    ComponentFactory, FileCache, LogWriter, Seeker {

    /**
     * Accepts only Strings or null, so test("a") and test(null) give true while test(42) gives
     * false.
     */
    override fun test(o: Any?): Boolean { return o is String || o == null }

    override fun matchesCallback(o: Any?, runnable: Runnable?): Boolean {
        // The cast assumes o is a Message or null; any other non-null object throws
        // ClassCastException before the comparison runs.
        val message = o as Message?
        return message != null && runnable == message.callback
    }

    companion object {
        @JvmField
        var instance: ServiceBridge? = null

        @JvmStatic
        fun getInstance(): ServiceBridge {
            // The first check reads without locking, and the second check inside the lock stops
            // concurrent first callers of this method from each building their own instance.
            return instance?:synchronized(ServiceBridge::class.java) {
                instance?:ServiceBridge().also { instance = it }
            }
        }

        // Converts every item to a Bundle and marshals the list ("c") together with the value ("d").
        @JvmStatic
        fun marshallBundleList(l: Long, list: ImmutableList<*>): ByteArray {
            val func = DeviceWatchPlugin(6)
            val bundles = ArrayList<Bundle>(list.size)
            for (any in list) {
                // Each mapped result must be a Bundle, or the cast throws and nothing is
                // marshalled.
                bundles.add(func.apply(any) as Bundle)
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("c", bundles)
            bundle.putLong("d", l)
            // The pooled Parcel is recycled only after marshall() has returned its bytes, so the
            // returned array stays usable after release.
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }

    }
    /**
     * No work is done for task updates.
     */
    override fun onEventUpdate(task: Task?, update: Update?) {
    }

    // Prefers the local version; the remote one is only asked for when no local one exists.
    override fun resolveAvailability(context: Context, name: String, versions: ModuleVersions): j_2 {
        // With local 3 this sets b=3 and d=-1 and never asks for a remote version; with local 0
        // and remote 5 it sets b=0, c=5 and d=1; if both are 0, d keeps whatever j_2 starts with.
        val result = j_2()
        var version: Int = versions.getLocalVersion(context, name)
        result.b = version
        if (version != 0) {
            result.d = -1
        } else {
            version = versions.getRemoteVersion(context, name, true)
            result.c = version
            if (version != 0) {
                result.d = 1
            }
        }
        return result
    }

    override fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }
    // -9223372036854775807 marks an unset time
    override fun createTimeSource(): SeekMap { return UnseekableSeekMap(-9223372036854775807L) }
    /**
     * Elapsed times are ignored.
     */
    override fun onElapsed(time: Long) { }
    override fun logInfo(tag: String, msg: String?) { Log.i(tag, msg) }
    override fun createComponent(container: ComponentContainer): Any {
            // Each of the three dependencies is looked up by class in the container and cast, so
            // the container must hold an instance of each type.
            return FeatureClient(
                    container.get(FeatureLoader::class.java) as FeatureLoader,
                    container.get(d_2::class.java) as d_2,
                    container.get(f::class.java) as f)
    }


    /**
     * No cache file is ever supplied, whatever the task.
     */
    override fun getCacheFile(task: Task?): File? { return null }
    override fun clear() { }
    override fun logDebug(tag: String, msg: String) { Log.d(tag, msg) }
    /**
     * Returns -1 without reading the input.
     */
    override fun getDurationMillis(input: ExtractorInput?): Long { return -1L }

}
