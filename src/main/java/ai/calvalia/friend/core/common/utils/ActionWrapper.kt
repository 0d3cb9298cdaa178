/*
 * Lets one object serve four callback roles, depending on how it is called: a log filter, a player
 * event dispatcher, a future resolver and an accessibility command. It also has a method that
 * starts a Bluetooth file transfer. Every role casts target to the type it needs, so the target
 * passed in must suit the role in use or a ClassCastException follows. The transfer method stores
 * its file state in FileTransferManager's shared fields before building the start command, then
 * arms a delayed handler message.
 */
package ai.calvalia.friend.core.common.utils

import android.os.Message
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.b2_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.bluetooth.BlueManager
import app.bluetooth.QueueManager
import app.bluetooth.TransferHelper
import com.google.android.material.sidesheet.SideSheetBehavior
import events.ListenerEvent
import app.filetransfer.FileTransferManager
import filetransfer.ScanReceiver
import logging.LogPrinter
import playback.PlaybackSnapshot
import player.PlayerEventListener
import player.PlaylistItem
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Which role runs decides what code means: a minimum log level, a file type, a sheet state or an
 * index. Only invoke reads kind.
 */
class ActionWrapper(
    private val code: Int,
    private val kind: Int,
    private val target: Any?,
) : LogPrinter,
    CallbackToFutureAdapter.Resolver<Int>,
    ListenerEvent<PlayerEventListener>,
    AccessibilityViewCommand {

    /**
     * Builds a log filter: kind is 0, and printer becomes the target that log forwards to.
     */
    constructor(code: Int, printer: LogPrinter) : this(code, 0, printer)

    /**
     * Does nothing when target is null. A code of 7 only logs a warning and returns, before any
     * shared state is touched.
     */
    fun sendFile2() {
        (target as String?)?.let { path ->
            ScanReceiver.debug("FileTransferUtils", "sendFile, mIsSendingFile:${FileTransferManager.processing}, command:${code}, path:${path}, dstPath:null, purpose:null")
            if (code == 7) {
                ScanReceiver.warn("FileTransferUtils", "sendFile, file type common file, but dstPath is empty or purpose is null")
                return
            }
            FileTransferManager.processing = true
            TransferHelper.setIsSendingFile2(FileTransferManager.processing)
            QueueManager.sendQueue.apply {
                mSending = false
                refresh()
            }
            // The manager's reset runs before the window size, type, name and file for this
            // transfer are stored, and the start command below reads those values back.
            FileTransferManager.reset()
            val mtu = BlueManager.mtuSize
            FileTransferManager.windowSize = mtu
            FileTransferManager.fileType = code
            FileTransferManager.fileName = path
            FileTransferManager.file = File(path)
            ScanReceiver.info("sendFile() mMtu = ${FileTransferManager.windowSize}")
            // The start command is built and sent only when a send callback is registered, but the
            // delayed message below is armed either way.
            FileTransferManager.sendCallback?.let { callback ->
                ScanReceiver.info("sendFile, send start command to device")
                val fileType = FileTransferManager.fileType
                ScanReceiver.verbose("sendStartCmd filetype:$fileType")
                app.bluetooth.TransferService.deviceListener?.sendState = 1
                // Start command: 1, file type, size (LE, 4 bytes), 1, size again, then a 64-byte file name
                val command = ByteArray(75)
                command[0] = 1
                command[1] = fileType.toByte()
                val length = FileTransferManager.file!!.length()
                ScanReceiver.verbose("sendStartCmd fileSize:$length")
                // The size is written low byte first, and only its low 32 bits fit. For example,
                // 70000 (0x11170) gives 0x70, 0x11, 0x01, 0x00.
                command[2] = (length and 0xffL).toByte()
                command[3] = (length shr 8 and 0xffL).toByte()
                command[4] = (length shr 16 and 0xffL).toByte()
                command[5] = (length shr 24 and 0xffL).toByte()
                if (fileType == 7) {
                    ScanReceiver.verbose("sendStartCmd send common file, filePurpose:null")
                    throw NullPointerException()
                }
                command[6] = 1
                command[7] = command[2]
                command[8] = command[3]
                command[9] = command[4]
                command[10] = command[5]
                val nameBytes = FileTransferManager.file!!.name.toByteArray()
                if (fileType == 7) {
                    ScanReceiver.verbose("sendStartCmd send common file, dstPath:null")
                    throw NullPointerException()
                }
                val buffer = ByteBuffer.wrap(nameBytes).order(ByteOrder.LITTLE_ENDIAN)
                // The name field runs from index 11 to the end of the 75-byte array, which is 64
                // bytes.
                var index = 11
                // For types 1 and 6, a name over 31 bytes, for example 40 bytes, becomes its first
                // 28 bytes plus the 3 suffix bytes and ends at index 42. Every later byte stays
                // zero, because a new ByteArray starts zero-filled.
                if ((fileType == 1 || fileType == 6) && nameBytes.size > 31) {
                    // Watch face names longer than 31 bytes are cut to 28 bytes plus ".wf"
                    ScanReceiver.info("watchface filename is too larte to delete some bytes")
                    ScanReceiver.verbose("old watchface filename:" + nameBytes.contentToString())
                    for (i in 0 until 28) {
                        command[index++] = buffer.get(i)
                    }
                    val suffixBuffer = ByteBuffer.wrap(".wf".toByteArray()).order(ByteOrder.LITTLE_ENDIAN)
                    for (i in 0 until 3) {
                        command[index++] = suffixBuffer.get(i)
                    }
                    for (i in index until 64) {
                        command[index++] = 0
                    }
                    val logMsg = "new watchface filename:" + command.contentToString()
                    // Logs through ScanReceiver's writer when one is set, and otherwise to Logcat
                    // with an empty tag.
                    val logWriter = ScanReceiver.logWriter
                    if (logWriter != null) {
                        logWriter.write(" $logMsg")
                    } else {
                        Log.d("", logMsg)
                    }
                } else {
                    // Other names are copied up to 64 bytes and zero-padded; a longer name is cut
                    // at 64 bytes.
                    for (i in 0 until 64) {
                        command[index++] = if (i < nameBytes.size) buffer.get(i) else 0.toByte()
                    }
                }
                callback.accept(command)
            }
            // Restart the delayed message 101, due after 6 s
            FileTransferManager.sendHandler?.removeMessages(101)
            FileTransferManager.sendHandler?.let { handler ->
                val msg = Message.obtain().apply {
                    what = 101
                }
                handler.sendMessageDelayed(msg, 6000L)
            }
        }
    }

    override fun log(logLevel: Int, tag: String?, message: String?) {
        val printer = target as LogPrinter
        // Forwards only messages at or above code. For example, with code 4, levels 4 and 5 pass
        // and level 3 is dropped.
        if (logLevel >= code) {
            printer.log(logLevel, tag, message)
        }
    }

    override fun invoke(listener: PlayerEventListener) {
        // A kind of 2 reports a timeline change taken from the PlaybackSnapshot target. Any other
        // kind reports a media item transition with target as the PlaylistItem. In both cases code
        // is the second argument.
        when(kind) {
            2 -> {
                listener.onTimelineChanged(
                    (target as PlaybackSnapshot).timeline,
                    code
                )
            }
            else -> {
                listener.onMediaItemTransition(
                    target as PlaylistItem,
                    code
                )
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Int>): Any {
        // Runs a CameraControlStep built from control, the completer and code on the executor held
        // in control.b. The returned string only labels the future, for example
        // setExposureCompensationIndex[3].
        val control = target as b2_2
        (control.b as java.util.concurrent.Executor).execute(
            androidx.activity.CameraControlStep(control, completer, code, 4)
        )
        return "setExposureCompensationIndex[$code]"
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val target = (target as SideSheetBehavior<*>)
        // Dragging and settling are refused with an IllegalArgumentException. Any other code is
        // applied, and the command reports true.
        if (code != SideSheetBehavior.STATE_DRAGGING && code != SideSheetBehavior.STATE_SETTLING) {
            val reference = target.p
            if (reference != null && reference.get() != null) {
                val child = target.p.get() as View
                val action = androidx.camera.camera2.internal.m(code, 11, target)
                val parent = child.parent
                // While the child's parent has a layout request pending and the child is attached,
                // the action is posted to the child's queue instead of run at once.
                if (parent != null && parent.isLayoutRequested && ViewCompat.isAttachedToWindow(child)) {
                    child.post(action)
                } else {
                    action.run()
                }
            } else {
                // With no view held in p, code goes straight to r.
                target.r(this.code)
            }
            return true
        } else {
            val str = if (code == SideSheetBehavior.STATE_DRAGGING) "DRAGGING" else "SETTLING"
            throw IllegalArgumentException("${"STATE_"}$str should not be set externally.")
        }
    }
}
