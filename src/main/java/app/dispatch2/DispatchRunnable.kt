/*
 * Packs many unrelated small jobs into one Runnable class. The numeric kind picks the branch in
 * run() and toString(), and the two untyped fields module and object carry that branch's inputs,
 * cast to whatever types the branch expects. Three constructors fill these fields: two take kind
 * from the caller, and the third fixes it at 19 for a swipe-dismiss settle loop. Branches cover
 * future and task callbacks, coroutine worker draining, a beacon scan job, Bluetooth and web view
 * writes, sign-in results and blocking tasks. Only kind 17 reassigns a field, replacing object
 * with each next task, and kind 19 reposts itself.
 */
package app.dispatch2

import ai.calvalia.friend.ActionRunnable
import android.app.Application
import android.app.job.JobParameters
import android.app.job.JobService
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.ConditionVariable
import android.os.IBinder
import android.os.IInterface
import android.os.Messenger
import android.os.StrictMode
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.camera.camera2.internal.b2_2
import androidx.core.view.ViewCompat
import androidx.media.MediaBrowserServiceCompat
import background.GifAnimationDrawable
import background.GifLifecycleCallbacks
import background.NativeBackgroundAdapter
import ble.BleChannel
import com.alipay.tscenter.biz.rpc.report.general.DataReportService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.zav
import com.google.android.gms.internal.mlkit_vision_common.TransportLog
import com.google.android.gms.signin.internal.zak
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.common.util.concurrent.FutureCallback
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.ss.android.ttvecamera.TECameraServer
import com.ss.android.ttvecamera.r_2
import com.unionpay.WebViewJavascriptBridge
import core.GattController
import core.GattWatcher
import core.ObjectPair
import devices.DeviceListHandler
import jsservice.events.DataEventDispatcher
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import log.Logger
import logging.LogSettings
import org.altbeacon.beacon.service.ScanJob
import org.altbeacon.beacon.service.ScanState
import ota.OtaManager
import taskimpl.CompleteListenerEntry
import taskimpl.TaskState
import tasks.CompletionListener
import tasks.CompletionSource
import bluetooth.transport.BaseTransport
import vf.s_2
import web.JsResultCallback
import wf.v_2
import work.BlockingTask

// Runs one of several small tasks, chosen by kind, on the objects given at construction.
class DispatchRunnable : Runnable {

  /**
   * Selects the branch in run() and toString(). Values 0 to 25 each have their own branch in
   * run(), and any other value falls to the last branch, which expects a provider and a set.
   */
  @JvmField val kind: Int
  /**
   * Usually the receiver or callback of the chosen branch, but some kinds put data here instead:
   * kind 12 holds the script text, kind 13 a StringBuilder and kind 18 the job parameters.
   */
  @JvmField val module: Any?
  @JvmField var `object`: Any?

  override fun toString (): String =
    when (kind) {
      // Kind 0 prints the simple class name, a comma and the camera future callback; every kind
      // other than 0 and 5 uses the default Object description.
      0 -> {
        DispatchRunnable::class.java.simpleName + "," + (module as androidx.camera.core.impl.utils.futures.FutureCallback<*>)
      }
      5 -> {
        // With the string helper and one unnamed value, the text reads as the simple class name
        // followed by the callback inside braces.
        val helper = com.google.common.base.MoreObjects.toStringHelper(this)
        val callback = module as FutureCallback<*>
        // appends the callback as the next value of the string helper
        helper.addValue(callback)
        helper.toString()
      }
      else -> super.toString()
    }

  /**
   * Takes owner before the payload. The next constructor takes the payload first and kind last, so
   * each caller must match the order of the constructor it uses.
   */
  constructor(kind: Int, owner: Any?, `object`: Any?, flag: Boolean) : super() {
    this.kind = kind
    this.module = owner
    this.`object` = `object`
  }

  constructor (
    payload: Any?,
    owner: Any?,
    kind : Int
  ) {
    this.kind = kind
    this.`object` = payload
    this.module = owner
  }

  /**
   * Fixes kind to 19, so run() reposts itself on the view's animation frames while the behavior's
   * drag helper keeps reporting true.
   */
  constructor(behavior: SwipeDismissBehavior<*>, view: View, flag: Boolean) {
    this.kind = 19
    this.module = behavior
    this.`object` = view
  }

  // Runs queued coroutine tasks; after every 16 it hands the worker back to the dispatcher if it needs dispatching.
  @OptIn(InternalCoroutinesApi::class)
  private fun runTasks() {
    try {
      var count = 0
      while (true) {
        try {
          (`object` as Runnable).run()
        } catch (e: Throwable) {
          // A task that throws goes to handleCoroutineException, and the loop moves on to the next task.
          handleCoroutineException(EmptyCoroutineContext, e)
        }
        // A null from the dispatcher ends the loop by returning; otherwise the next task is stored
        // in object before the hand-off check.
        val next = (module as kotlinx.coroutines.internal.WorkerLimitedDispatcher).obtainTaskOrDeallocateWorker() ?: return
        `object` = next
        // count is never reset. Once it reaches 16, the check below repeats after every later task
        // until safeIsDispatchNeeded allows a hand-off.
        if (++count >= 16) {
          val dispatcher = module as kotlinx.coroutines.internal.WorkerLimitedDispatcher
          // Because object already holds the next task, dispatching this same runnable resumes
          // with that task on another turn. If no dispatch is needed, the loop keeps running tasks
          // on the current thread.
          if (kotlinx.coroutines.internal.DispatcherChecks.safeIsDispatchNeeded(dispatcher.dispatcher, dispatcher)) {
            val target = module as kotlinx.coroutines.internal.WorkerLimitedDispatcher
            kotlinx.coroutines.internal.DispatcherChecks.safeDispatch(target.dispatcher, target, this)
            return
          }
        }
      }
    } catch (e: Throwable) {
      // Any Throwable from obtainTaskOrDeallocateWorker(), safeIsDispatchNeeded or safeDispatch lowers the counter
      // while holding dispatcher.workerAllocationLock, then
      // propagates.
      val dispatcher = module as kotlinx.coroutines.internal.WorkerLimitedDispatcher
      synchronized(dispatcher.workerAllocationLock) {
        kotlinx.coroutines.internal.WorkerLimitedDispatcher.runningWorkersUpdater.decrementAndGet(dispatcher)
      }
      // The failure is rethrown after the decrement, so the caller still sees it.
      throw e
    }
  }

  override fun run() {
    // Each branch casts module and object to the types it needs, so pairing a kind with the wrong
    // objects fails with ClassCastException at the first cast.
    when (kind) {
      // Reports a finished future to a camera future callback. getDone reads the value, and
      // failures are unwrapped so the callback gets the ExecutionException's cause when there is
      // one.
      0 -> {
        val callback = module as androidx.camera.core.impl.utils.futures.FutureCallback<Any?>
        val value = try {
          androidx.camera.core.impl.utils.futures.Futures.getDone(`object` as Future<*>)
        } catch (e: ExecutionException) {
          val cause = e.cause
          // An ExecutionException with no cause is passed on whole, so onFailure never receives
          // null here.
          if (cause == null) {
            callback.onFailure(e)
            return
          }
          callback.onFailure(cause)
          return
        } catch (e: RuntimeException) {
          callback.onFailure(e)
          return
        } catch (e: Error) {
          callback.onFailure(e)
          return
        }
        // onSuccess runs outside the try, so an exception thrown by the callback itself propagates
        // instead of turning into onFailure.
        callback.onSuccess(value)
        return
      }
      // The listener gets a snapshot of the task state while the entry's lock is held, so the call
      // is serialized with other code locking the same object.
      1 -> {
        synchronized((module as CompleteListenerEntry).lock) {
          ((module as CompleteListenerEntry).listener as CompletionListener).onComplete((`object` as TaskState).snapshot())
        }
        return
      }
      // Runs the Callable held in module and stores its return value in the completion source held
      // in object. Any Exception becomes the source's error, while an Error is not caught and
      // propagates.
      2 -> {
        val source = `object` as CompletionSource
        try {
          source.setResult((module as Callable<*>).call())
        } catch (e: Exception) {
          source.setError(e)
        }
        return
      }
      // Stores the GIF drawable on the adapter, then registers lifecycle callbacks tied to the
      // drawable and view before showing and starting the drawable.
      3 -> {
        ((module as ObjectPair).owner as NativeBackgroundAdapter).gifDrawable = `object` as GifAnimationDrawable
        val pair = module as ObjectPair
        val imageView = pair.target as ImageView
        val drawable = `object` as GifAnimationDrawable
        Log.e("NativeBackgroundAdapter", "playGif asset")
        val callbacks = GifLifecycleCallbacks(drawable, imageView)
        (imageView.context.applicationContext as Application).registerActivityLifecycleCallbacks(callbacks)
        imageView.setImageDrawable(drawable)
        drawable.start()
        return
      }
      4 -> {
        // beacon scan job: sets up the scanner, processes queued results, then starts or restarts scanning
        val job = module as ScanJob
        org.altbeacon.beacon.e.g(job)
        job.a = ScanState.c(job)
        val helper = bp.f(job)
        System.currentTimeMillis()
        val state = job.a
        helper.e_3 = state.b
        helper.A(state.a)
        helper.z(job.a.c)
        helper.g = job.a.d
        // The plain return inside this inline block leaves run() entirely, so after an
        // out-of-memory failure the job finishes without rescheduling and the rest of the branch
        // is skipped. A scanner is created only when helper.d is null.
        run createScanner@{
          if (helper.d == null) {
            try {
              helper.l()
            } catch (e: OutOfMemoryError) {
              ap.b_2.f("ScanJob", "Failed to create CycledLeScanner thread.")
              ap.b_2.c("ScanJob",
                "Cannot allocate a scanner to look for beacons.  System resources are low.")
              job.jobFinished(`object` as JobParameters, false)
              return
            }
          }
          job.c = helper
        }
        val scheduler = bp.g_2.c()
        job.applicationContext
        if (scheduler.c == null) {
          scheduler.c = org.altbeacon.beacon.c_2.e()
        }
        scheduler.c.h()
        // The job id is compared with the id the job reports for the immediate scan job only to
        // pick the log line; both paths continue identically.
        if ((`object` as JobParameters).jobId == ScanJob.b(job, "immediateScanJobId")) {
          ap.b_2.d("ScanJob", "Running immediate scan job: instance is " + job)
        } else {
          ap.b_2.d("ScanJob", "Running periodic scan job: instance is " + job)
        }
        val queueOwner = bp.g_2.c()
        val queued = queueOwner.b
        // The shared list is swapped for a new empty one before processing, so results added
        // afterwards land in the new list while this loop works on its own copy.
        queueOwner.b = ArrayList<ScanResult>()
        val results = ArrayList(queued as Collection<ScanResult>)
        ap.b_2.a("ScanJob", "Processing %d queued scan results", results.size)
        for (result in results) {
          val scanRecord: ScanRecord? = result.scanRecord
          // Results without a scan record, or arriving while the job has no helper, are skipped.
          if (scanRecord != null) {
            val scanHelper = job.c
            if (scanHelper != null) {
              val device: BluetoothDevice = result.device
              val rssi = result.rssi
              val bytes = scanRecord.bytes
              // Converts the scan timestamp, counted in nanoseconds since boot, to wall-clock
              // milliseconds. For example, a result at 5,000,000,000 ns with an offset of
              // 1,000,000 ms gives 5,000 + 1,000,000 = 1,005,000 ms.
              val offset = System.currentTimeMillis() - SystemClock.elapsedRealtime()
              scanHelper.w(rssi, result.timestampNanos / 1000000L + offset, device, bytes)
            }
          }
        }
        ap.b_2.a("ScanJob", "Done processing queued scan results")
        // Checking e_3 and starting or restarting the scan happen together under the job's
        // monitor. When e_3 is set, the job finishes without scanning.
        synchronized(job) {
          if (job.e_3) {
            ap.b_2.a("ScanJob", "Quitting scan job before we even start.  Somebody told us to stop.")
            job.jobFinished(`object` as JobParameters, false)
          } else {
            val started: Boolean
            if (job.d) {
              ap.b_2.a("ScanJob", "Scanning already started.  Resetting for current parameters")
              started = job.c()
            } else {
              started = ScanJob.a(job)
            }
            // All pending handler callbacks are cleared before the delayed ActionRunnable of kind
            // 6 is posted, so at most one from this run stays queued.
            job.b.removeCallbacksAndMessages(null)
            if (started) {
              if (job.a != null) {
                ap.b_2.d("ScanJob", "Scan job running for " + job.a.b() + " millis")
                // The same value from job.a.b() is logged and used as the post delay in
                // milliseconds.
                job.b.postDelayed(ActionRunnable(this, 6), job.a.b())
              }
            } else {
              ap.b_2.d("ScanJob", "Scanning not started so Scan job is complete.")
              job.e()
              job.a.d()
              ap.b_2.a("ScanJob", "ScanJob Lifecycle STOP (start fail): " + job)
              job.jobFinished(`object` as JobParameters, false)
            }
          }
        }
        return
      }
      // When future is a kh.a_2 and a() returns non-null, that value goes to onFailure without
      // calling get().
      5 -> {
        val callback = module as FutureCallback<Any?>
        val future = `object` as Future<*>
        if (future is kh.a_2) {
          val failure = future.a()
          if (failure != null) {
            callback.onFailure(failure)
            return
          }
        }
        val value = try {
          // checkState throws IllegalStateException for an unfinished future. The Throwable catch
          // below hands that exception to onFailure instead of letting it escape.
          com.google.common.base.Preconditions.checkState(future.isDone, "Future was expected to be done: %s", future)
          // waits uninterruptibly, restoring the interrupt flag afterwards
          var interrupted = false
          var result: Any? = null
          while (true) {
            try {
              result = future.get()
            } catch (e: InterruptedException) {
              interrupted = true
              continue
            } catch (e: Throwable) {
              if (interrupted) {
                Thread.currentThread().interrupt()
              }
              throw e
            }
            if (interrupted) {
              Thread.currentThread().interrupt()
            }
            break
          }
          result
        } catch (e: ExecutionException) {
          callback.onFailure(e.cause)
          return
        } catch (e: Throwable) {
          callback.onFailure(e)
          return
        }
        // As in kind 0, onSuccess sits outside the try, so exceptions from the callback itself
        // propagate.
        callback.onSuccess(value)
        return
      }
      6 -> {
        (module as TECameraServer).b0(`object` as r_2)
        return
      }
      // Exceptions from startLeScan are logged and swallowed, so a failed start leaves nothing
      // rethrown to the caller.
      7 -> {
        try {
          (`object` as BluetoothAdapter).startLeScan(module as BluetoothAdapter.LeScanCallback)
        } catch (e: Exception) {
          ap.b_2.b(e, "CycledLeScannerForJellyBeanMr2", "Internal Android exception in startLeScan()")
        }
        return
      }
      8 -> {
        val webView: WebView = (module as WebViewJavascriptBridge).a
        val url = `object` as String
        JSHookAop.loadUrl(webView, url)
        webView.loadUrl(url)
        return
      }
      // Blocks the running thread for ten seconds, then reports a failed connection for the GATT
      // device only if the controller is still not connected. An interrupt during the sleep
      // becomes a RuntimeException.
      9 -> {
        try {
          Thread.sleep(10000L)
          val controller = (module as GattWatcher).controller as GattController
          if (!controller.connected) {
            controller.onConnectResult((`object` as BluetoothGatt).device, false)
          }
          return
        } catch (e: InterruptedException) {
          throw RuntimeException(e)
        }
      }
      // Waits two seconds before handing the collection to the handler. An interrupt only prints a
      // stack trace, and the handler is still called, sooner than planned.
      10 -> {
        try {
          Thread.sleep(2000L)
        } catch (e: InterruptedException) {
          e.printStackTrace()
        }
        (module as DeviceListHandler).handle(`object` as Collection<*>)
        return
      }
      // The boolean from sendPacket picks the path. True sends the same chunk to onDataSent; false
      // sends an IllegalStateException to onWriteError and logs it. With no data callback set,
      // only the log remains on failure and nothing happens on success.
      11 -> {
        TransportLog.debug("BaseTransport", "write chunk " + (`object` as ByteArray).size + " bytes")
        if ((module as BaseTransport).sendPacket(`object` as ByteArray)) {
          val transport = module as BaseTransport
          val chunk = `object` as ByteArray
          val listener: DataEventDispatcher? = transport.dataCallback
          if (listener != null) {
            listener.onDataSent(chunk)
          }
        } else {
          val transport = module as BaseTransport
          val error = IllegalStateException("write chunk failed")
          val listener: DataEventDispatcher? = transport.dataCallback
          if (listener != null) {
            listener.onWriteError(error)
          }
          TransportLog.error("BaseTransport", "write chunk failed")
        }
        return
      }
      // Here module holds the script source and object holds the web view, and a new
      // JsResultCallback receives each result.
      12 -> {
        (`object` as WebView).evaluateJavascript(module as String, JsResultCallback())
        return
      }
      13 -> {
        Log.d("FileUtils", "Would write to file " + (`object` as String) + ": " + (module as StringBuilder).toString())
        return
      }
      // The continuation runs on the finished task, and its failures go straight to the result
      // task. A non-null returned task gets the completion attached as its success, failure and
      // cancel listener.
      14 -> {
        val completion = module as kg.ContinueWithTaskCompletion
        val resultTask = completion.d
        val next = try {
          completion.c.then(`object` as Task<Any?>) as Task<Any?>?
        } catch (e: RuntimeExecutionException) {
          // A RuntimeExecutionException carrying an Exception cause passes that cause on; one with
          // an Error cause or no cause is passed whole.
          if (e.cause is Exception) {
            resultTask.setException(e.cause as Exception)
            return
          }
          resultTask.setException(e)
          return
        } catch (e: Exception) {
          resultTask.setException(e)
          return
        }
        // A null returned task becomes a NullPointerException reported through the completion's
        // onFailure, not set on the result task directly.
        if (next == null) {
          completion.onFailure(NullPointerException("Continuation returned null"))
        } else {
          val executor = kg.ListenerExecutors.IMMEDIATE
          next.addOnSuccessListener(executor, completion)
          next.addOnFailureListener(executor, completion)
          // The cast requires the returned task to be a kg.CompletableTask, because the cancel
          // entry is added straight to its listener list before runListeners is called.
          val nextImpl = next as kg.CompletableTask
          val listener = kg.TaskListenerEntry(executor as Executor, completion as OnCanceledListener)
          nextImpl.listeners.add(listener)
          nextImpl.runListeners()
        }
        return
      }
      // Under the entry's lock, the failure listener receives the task's exception. The !! throws
      // NullPointerException if the task has no exception.
      15 -> {
        synchronized((module as kg.TaskListenerEntry).c) {
          val listener = (module as kg.TaskListenerEntry).d as OnFailureListener
          val error = (`object` as Task<*>).exception
          wf.l_2.e(error)
          listener.onFailure(error!!)
        }
        return
      }
      // The success continuation receives the task's result. Reading result from a failed task
      // throws RuntimeExecutionException, which the first catch unwraps. A CancellationException
      // calls c() on the entry instead of reporting a failure.
      16 -> {
        val completion = module as kg.TaskListenerEntry
        val next = try {
          (completion.c as SuccessContinuation<Any?, Any?>).then((`object` as Task<*>).result) as Task<Any?>?
        } catch (e: RuntimeExecutionException) {
          if (e.cause is Exception) {
            completion.onFailure(e.cause as Exception)
            return
          }
          completion.onFailure(e)
          return
        } catch (e: CancellationException) {
          completion.c()
          return
        } catch (e: Exception) {
          completion.onFailure(e)
          return
        }
        if (next == null) {
          completion.onFailure(NullPointerException("Continuation returned null"))
        } else {
          val executor = kg.ListenerExecutors.IMMEDIATE
          next.addOnSuccessListener(executor, completion)
          next.addOnFailureListener(executor, completion)
          val nextImpl = next as kg.CompletableTask
          val listener = kg.TaskListenerEntry(executor as Executor, completion as OnCanceledListener)
          nextImpl.listeners.add(listener)
          nextImpl.runListeners()
        }
        return
      }
      // Drains coroutine tasks through runTasks, with module as the limited dispatcher and object
      // as the first task.
      17 -> {
        runTasks()
        return
      }
      // The roles are reversed here: object is the scheduler service and module is its job
      // parameters. The job finishes without rescheduling.
      18 -> {
        val service: JobService = `object` as JobInfoSchedulerService
        service.jobFinished(module as JobParameters, false)
        return
      }
      // Repeats once per animation frame by posting this same runnable while the drag helper's f()
      // returns true; a null helper or a false result ends the loop.
      19 -> {
        val dragHelper = (module as SwipeDismissBehavior<*>).a
        if (dragHelper != null && dragHelper.f()) {
          ViewCompat.postOnAnimation(`object` as View, this)
        }
        return
      }
      // When the factory's d is set, the thread policy is made to crash on network access before
      // the task runs, and that policy stays on the thread afterwards. Any Throwable from the task
      // is caught and logged at error level only, so it never leaves run().
      20 -> {
        val factory = module as sc.b_2
        if (factory.d) {
          StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath()
            .build())
        }
        try {
          (`object` as Runnable).run()
        } catch (e: Throwable) {
          if (Log.isLoggable("GlideExecutor", 6)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", e)
          }
        }
        return
      }
      // Logs the buffer length through the configured logger, or Logcat when none is set, before
      // writing. On any Exception it logs, clears the manager's writing flag and prints the stack
      // trace; success leaves the flag untouched.
      21 -> {
        val buffer = `object` as ByteArray
        val manager = module as OtaManager
        try {
          val message = "writeBuffer len:" + buffer.size
          val logger: Logger? = LogSettings.logger
          if (logger != null) {
            logger.debug(" OTAManager " + message)
          } else {
            Log.d("OTAManager", message)
          }
          BleChannel.write(buffer)
        } catch (e: Exception) {
          val message = com.bytedance.realx.video.h_2.e(e, "writeBuffer:", "logMsg")
          val logger: Logger? = LogSettings.logger
          if (logger != null) {
            logger.error(" OTAManager " + message)
          } else {
            Log.e("OTAManager", message)
          }
          manager.writing = false
          e.printStackTrace()
        }
        return
      }
      // A non-zero result code goes straight to k() on the coordinator's h. A zero code still
      // needs the account response's own code to be zero before the accessor and scopes are
      // stored. The coordinator's g is disconnected on every path.
      22 -> {
        val coordinator = `module` as s_2
        val response = `object` as zak
        val result = response.b
        if (result.b == 0) {
          val accountResponse: zav = response.c
          wf.l_2.e(accountResponse)
          val accountResult = accountResponse.c
          if (accountResult.b != 0) {
            val text = accountResult.toString()
            val error = Exception()
            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + text,
              error)
            coordinator.h.k(accountResult)
            coordinator.g.disconnect()
            return
          }
          val callbacks: b2_2 = coordinator.h
          val binder: IBinder? = accountResponse.b
          var accessor: wf.c_2? = null
          if (binder != null) {
            // A local interface that already matches is used directly; otherwise the binder is
            // wrapped with v_2 using the same descriptor string.
            val iface: IInterface? = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor")
            if (iface is wf.c_2) {
              accessor = iface
            } else {
              accessor = v_2(binder, "com.google.android.gms.common.internal.IAccountAccessor", 0)
            }
          }
          val scopes = coordinator.e
          // Both the accessor and the coordinator's scopes must be present; otherwise a
          // ConnectionResult built with code 4 is reported through k().
          if (accessor != null && scopes != null) {
            callbacks.b = accessor
            callbacks.e_3 = scopes
            if (callbacks.c) {
              (callbacks.a as uf.c_2).d(accessor, scopes)
            }
          } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", Exception())
            callbacks.k(ConnectionResult(4))
          }
        } else {
          coordinator.h.k(result)
        }
        coordinator.g.disconnect()
        return
      }
      // Removes the connection registered under the messenger's binder from the service's map and,
      // if one was there, unlinks it from death notices of its own binder. An unknown binder
      // changes nothing.
      23 -> {
        val binder: IBinder = ((`object` as o7.r_2).b as Messenger).binder
        val connection = ((module as ub.a_2).a as MediaBrowserServiceCompat).e.remove(binder) as x4.f?
        if (connection != null) {
          (connection.d.b as Messenger).binder.unlinkToDeath(connection, 0)
        }
        return
      }
      // The report result is written to the static e_3 whether the call succeeds or fails. On
      // failure, a new result with success false and the stack trace appended to resultCode is
      // stored.
      24 -> {
        try {
          x9.a_2.e_3 = ((module as x9.a_2).c as DataReportService).reportData(`object` as DataReportRequest)
          Log.d("APSecuritySdk", "rpc success")
        } catch (e: Throwable) {
          val result = DataReportResult()
          x9.a_2.e_3 = result
          result.success = false
          val writer = StringWriter()
          e.printStackTrace(PrintWriter(writer))
          result.resultCode = "static data rpc upload error, " + writer.toString()
          val logWriter = StringWriter()
          e.printStackTrace(PrintWriter(logWriter))
          Log.d("APSecuritySdk", "rpc failed:" + logWriter.toString())
        }
        return
      }
      // The finally block opens the condition even when the task throws, so a thread waiting on it
      // is released before the exception propagates.
      25 -> {
        val condition = module as ConditionVariable
        try {
          (`object` as BlockingTask).run()
        } finally {
          condition.open()
        }
        return
      }
      else -> {
        // Handles every kind outside 0 to 25. Under the set's lock, the provider itself is added
        // to a while b is null; once b exists, the provider's value is added to b instead.
        val set = `object` as yh.l_2
        val provider = module as ei.a_2
        synchronized(set) {
          if (set.b == null) {
            set.a.add(provider)
          } else {
            set.b.add(provider.get())
          }
        }
        return
      }
    }
  }
}
