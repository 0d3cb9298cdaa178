package oj

import io.flutter.plugin.common.MethodChannel

/** A method call's result held until the permission request that it started is answered. */
class PendingResult(val methodResult: MethodChannel.Result)
