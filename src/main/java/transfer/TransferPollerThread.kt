/*
 * Runs one of four behaviours on a single Thread subclass, chosen by which constructor is used.
 * The polling behaviour takes commands that other code places in TransferHelper.commandQueue,
 * guarded by TransferHelper.queueLock and its queueNotEmpty condition, and passes each to
 * TransferHelper.mainHandler as a message. Producers must signal queueNotEmpty while holding the
 * same lock for a waiting poller to wake.
 */
package transfer

import android.os.Message
import android.os.Process
import android.util.Log
import app.bluetooth.CommandRequest
import app.bluetooth.TransferHelper
import app.filetransfer.LogConfig
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 按 [mode] 区分用途的后台线程。
 *
 * - mode 0：以最低优先级运行，一直等待直到被中断。
 * - mode 1：轮询 [TransferHelper.commandQueue]，取出 [CommandRequest]，构造消息 what=1001，
 *   发送到 [TransferHelper.mainHandler]。队列为空时在 [TransferHelper.queueNotEmpty] 上 `await()` 阻塞等待；
 *   每处理一条命令后释放 [TransferHelper.queueLock] 并休眠 1 秒；出现异常时记录错误日志并结束线程，
 *   锁在 finally 中被释放。
 * - mode 2：直接执行传入的 Runnable。
 * - mode 3：将线程优先级设为 9 后执行传入的 Runnable。
 */
class TransferPollerThread : Thread {
    /**
     * Set once per constructor: no arguments gives 1, a Runnable alone 3, a Runnable plus name 2,
     * and a group plus name 0.
     */
    @JvmField
    val mode: Int

    constructor() : super() {
        mode = 1
    }

    constructor(runnable: Runnable?) : super(runnable) {
        mode = 3
    }

    constructor(runnable: Runnable?, name: String?) : super(runnable, name) {
        mode = 2
    }

    constructor(group: ThreadGroup?, name: String?) : super(group, name) {
        mode = 0
    }

    override fun run() {
        when (mode) {
            0 -> {
                Process.setThreadPriority(19)
                // wait() needs this object's monitor; the loop goes back to waiting after any
                // notify, so only an interrupt ends the thread.
                synchronized(this) {
                    try {
                        while (true) {
                            (this as java.lang.Object).wait()
                        }
                    } catch (e: InterruptedException) {
                        // 被中断时结束等待
                    }
                }
            }
            1 -> while (true) {
                try {
                    // 获取相关锁
                    TransferHelper.queueLock.lock()
                    val queue: ConcurrentLinkedQueue<CommandRequest> = TransferHelper.commandQueue
                    // 队列为空时阻塞等待，直到有新命令入队
                    while (queue.isEmpty()) {
                        TransferHelper.queueNotEmpty.await()
                    }
                    // 获取队列第一个元素，并移除
                    val massDataCommand = queue.poll()
                    if (null != massDataCommand) {   // 判断非空
                        var stringBuilder =
                            "polling mass data command, category: " + massDataCommand.category + ", command: " + massDataCommand.command
                        // 日志链路追踪
                        if (LogConfig.enabled) {
                            val logger = LogConfig.logger
                            // 优先使用自定义logger
                            if (logger != null) {
                                logger.logVerbose(" TransferHelper " + stringBuilder)
                            } else {
                                // 否则使用Android系统日志
                                Log.v("TransferHelper", stringBuilder)
                            }
                        }
                        // 使用Handler发送消息what = 1001，处理相关逻辑
                        TransferHelper.mainHandler.sendMessage(
                            Message.obtain().apply {
                                what = 1001  // 处理请求命令消息
                                obj = massDataCommand
                            }
                        )
                    }
                    // Unlocking before the sleep lets producers enqueue during the pause, which
                    // limits dispatch to about one command per second.
                    TransferHelper.queueLock.unlock()
                    Thread.sleep(1000L)
                } catch (e: java.lang.Exception) {
                    // 使用日志发送异常信息
                    var stringBuilder = "MassDataCommandPoller exception: $e"
                    val logger = LogConfig.logger
                    if (logger != null) {
                        logger.logError(" TransferHelper " + stringBuilder)
                    } else {
                        Log.e("TransferHelper", stringBuilder)
                    }
                    return
                } finally {
                    val mLock = TransferHelper.queueLock
                    // The check matters because the lock is usually already released by this
                    // point, such as after a normal pass or an interrupted sleep, and unlocking it
                    // again would throw.
                    if (mLock.isHeldByCurrentThread()) {
                        mLock.unlock()
                    }
                }
            }
            3 -> {
                Process.setThreadPriority(9)
                super.run()
            }
            else -> super.run()
        }
    }
}
