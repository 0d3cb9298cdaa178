/*
 * Before returning, subscribe either reports a failure or fills FileTransferManager's shared state
 * for a new transfer and sends the start command through the shared sender. It then completes at
 * once, so the rest of the transfer runs outside this observable.
 */
package ai.calvalia.friend.core.common.utils

import app.bluetooth.TransferHelper
import app.filetransfer.FileTransferManager
import app.filetransfer.LogConfig
import app.filetransfer2.BluetoothFileSender
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.io.File
import java.io.RandomAccessFile

/**
 * Starts sending a file to the watch (TransferService.sendFile): opens it, resets
 * FileTransferManager and writes the start command [1, fileType, size (4, little-endian), name].
 * The watch's answer must come within startTimeoutSeconds, or message 101 ends the transfer.
 */
class SendFileTask(val fileType: Int, val startTimeoutSeconds: Int, val path: String) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val file = File(path)
        // For a missing path or a directory, fileType is set first so the status-1 report
        // (progress 0.0) carries the type; no reset happens.
        if (!file.isFile) {
            LogConfig.error("SendFileTask", "no such file: $path")
            FileTransferManager.fileType = fileType
            FileTransferManager.notifyStatusChange(1, 0.0)
            emitter.onComplete()
            return
        }
        FileTransferManager.reset()
        FileTransferManager.fileType = fileType
        FileTransferManager.file = file
        FileTransferManager.fileName = file.name
        FileTransferManager.fileAccess = RandomAccessFile(file, "r")
        FileTransferManager.fileSize = file.length()
        FileTransferManager.processing = true
        TransferHelper.setIsSendingFile2(true)
        // An existing sendCallback is reused; otherwise a BluetoothFileSender is made and stored
        // for later sends.
        val sender = FileTransferManager.sendCallback ?: BluetoothFileSender().also { FileTransferManager.sendCallback = it }
        val name = file.name.toByteArray()
        val size = file.length()
        // Only the size's low four bytes are sent, low first, e.g. 70000 (0x11170) gives 0x70,
        // 0x11, 0x01, 0x00; the name follows as UTF-8.
        val start = byteArrayOf(1, fileType.toByte(), size.toByte(), (size shr 8).toByte(), (size shr 16).toByte(), (size shr 24).toByte()) + name
        // The timeout is armed before the command goes out; the Long multiply keeps large second
        // counts from overflowing Int.
        FileTransferManager.sendHandler.sendEmptyMessageDelayed(101, startTimeoutSeconds * 1000L)
        sender.accept(start)
        emitter.onComplete()
    }
}
