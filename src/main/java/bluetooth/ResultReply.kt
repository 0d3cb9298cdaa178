package bluetooth

import io.flutter.plugin.common.MethodChannel

/**
 * The main-thread answer of a Shokz task once its work is handed on: 1 startScan (null; the headsets follow
 * as deviceFound events), 0 startAiProcess, 2 disconnect and 3 sendCommand (true).
 */
class ResultReply(@JvmField val result: MethodChannel.Result, @JvmField val kind: Int) : Runnable {
    override fun run() {
        result.success(if (kind == 1) null else true)
    }
}
