/*
 * Keeps four shared transfer queues, two FileSendController and two ReceiveQueue, along with
 * static connection, session and timeout state. setRunning switches all four queues together. When
 * stopping, it also empties each queue's deque and drops its ready flag. restartTimeout keeps one
 * pending answer timer: each call disposes the stored timer before starting a new one, so the
 * timeout counts from the latest call.
 */
package app.bluetooth;

import transferqueue.FileSendController;

import com.lormeza.syncservice.transfer.DataTransferHandler;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import belvovo.BelvoVoBridge;

import rxconsumer.TimerConsumer;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public abstract class QueueManager {
   public static final FileSendController sendQueue = new FileSendController("Send queue");
   public static final ReceiveQueue receiveQueue = new ReceiveQueue("receive queue");
   public static final FileSendController fileSendQueue = new FileSendController("file Send queue");
   public static final ReceiveQueue fileReceiveQueue = new ReceiveQueue("file receive queue");
   public static int state = 1;
   public static DataTransferHandler sessionHolder;
   public static BelvoVoBridge connection;
   /**
    * Observer of the current answer timer; each restartTimeout call replaces it.
    */
   public static ConsumerSingleObserver pendingObserver;
   // How long the send queue waits for the watch's answer to a command.
   static final long ANSWER_TIMEOUT_SECONDS = 10;

   /**
    * Each queue's running flag is set before refresh is called, so refresh sees the new value.
    * Stopping also clears the backing deques and resets ready. Starting leaves queued items and
    * ready as they were.
    */
   public static void setRunning(boolean running) {
      QueueManager.sendQueue.running = running;
      QueueManager.sendQueue.refresh();
      QueueManager.receiveQueue.running = running;
      QueueManager.receiveQueue.refresh();
      QueueManager.fileSendQueue.running = running;
      QueueManager.fileSendQueue.refresh();
      QueueManager.fileReceiveQueue.running = running;
      QueueManager.fileReceiveQueue.refresh();
      if (!running) {
         ((LinkedBlockingDeque)QueueManager.sendQueue.queue).clear();
         QueueManager.sendQueue.ready = false;
         ((LinkedBlockingDeque)QueueManager.receiveQueue.queue).clear();
         QueueManager.receiveQueue.ready = false;
         ((LinkedBlockingDeque)QueueManager.fileSendQueue.queue).clear();
         QueueManager.fileSendQueue.ready = false;
         ((LinkedBlockingDeque)QueueManager.fileReceiveQueue.queue).clear();
         QueueManager.fileReceiveQueue.ready = false;
      }

   }

   /**
    * Disposing the previous observer cancels its timer, so its callbacks never run. The new timer
    * fires after ANSWER_TIMEOUT_SECONDS on the computation scheduler and calls the first
    * TimerConsumer on success or the second on error. E.g. calls at 0 s and 4 s give a single
    * expiry at 14 s.
    */
   public static void restartTimeout() {
      ConsumerSingleObserver previous = QueueManager.pendingObserver;
      if (previous != null) {
         DisposableHelper.dispose(previous);
      }

      TimeUnit unit = TimeUnit.SECONDS;
      io.reactivex.rxjava3.core.Scheduler scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation();
      Objects.requireNonNull(unit, "unit is null");
      Objects.requireNonNull(scheduler, "scheduler is null");
      io.reactivex.rxjava3.core.Single<Long> single = io.reactivex.rxjava3.core.Single.timer(ANSWER_TIMEOUT_SECONDS, unit, scheduler);
      TimerConsumer onSuccess = new TimerConsumer(24);
      TimerConsumer onError = new TimerConsumer(25);
      ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
      single.subscribe(observer);
      // Stored after subscribing so the next call can cancel this timer.
      QueueManager.pendingObserver = observer;
   }
}
