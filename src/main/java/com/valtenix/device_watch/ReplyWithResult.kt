/*
 * Sends the given map back to the Flutter caller as a successful result.
 */
package com.valtenix.device_watch

import io.flutter.plugin.common.MethodChannel

fun replyWithResult(result: MethodChannel.Result, res: Map<String, Any>) {
    result.success(res)
}
