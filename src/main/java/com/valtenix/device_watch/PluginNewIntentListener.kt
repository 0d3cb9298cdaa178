/*
 * Hands each new activity intent to the plugin's nfcBridge; with no bridge set, the intent is
 * reported as not handled.
 */
package com.valtenix.device_watch

import android.content.Intent
import io.flutter.plugin.common.PluginRegistry

class PluginNewIntentListener(
    private val plugin: DeviceWatchPlugin
) : PluginRegistry.NewIntentListener {
    override fun onNewIntent(intent: Intent): Boolean =
        plugin.nfcBridge?.z(intent) ?: false
}
