package app.bluetooth

/** A protocol command that TransferHelper defers to TransferPollerThread. */
data class CommandRequest(val category: Int, val command: Int, val commandVersion: Int, val data: ByteArray?)
