package imagecodec

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** A compress call from Dart and its one answer. */
internal class ChannelCall(val methodCall: MethodCall, result: MethodChannel.Result) : PendingResult(result)
