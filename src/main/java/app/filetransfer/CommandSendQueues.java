/*
 * Sets up two command-sending lanes when the class loads, each with its own concurrent queue, lock
 * object and handler thread. The assist-data handler runs HandlerCallback(0) and the control
 * handler runs HandlerCallback(1).
 */
package app.filetransfer;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public abstract class CommandSendQueues {
    public static final ConcurrentLinkedQueue assistDataQueue;
    public static final Object assistDataLock;

    public static final ConcurrentLinkedQueue controlQueue;
    public static final Object controlLock;

    public static final Handler assistDataHandler;
    public static final Handler controlHandler;

    static {
        HandlerThread assistDataThread = new HandlerThread("wiz-command-sending-assist-data-thread");
        HandlerThread controlThread = new HandlerThread("wiz-command-sending-assist-control-thread");
        assistDataQueue = new ConcurrentLinkedQueue();
        new ReentrantLock();
        assistDataLock = new Object();
        controlQueue = new ConcurrentLinkedQueue();
        new ReentrantLock();
        controlLock = new Object();
        //开启线程，准备处理Msg消息
        assistDataThread.start();
        controlThread.start();
        // Both threads are started above because getLooper returns null for a HandlerThread that
        // has not started. Once the thread is started, getLooper waits until its looper is ready.
        assistDataHandler = new Handler(assistDataThread.getLooper(), new HandlerCallback(0));
        controlHandler = new Handler(controlThread.getLooper(), new HandlerCallback(1));
    }
}
