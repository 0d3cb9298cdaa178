package ai.calvalia.friend;

import ai.calvalia.friend.audio.AudioRouteManager;
import ai.calvalia.friend.notificationcenter.NotificationMonitorService;

import android.animation.ValueAnimator;
import android.app.job.JobParameters;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.compose.ui.platform.AndroidComposeView;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayResultActivity;
import com.bes.sdk.message.BaseMessage;
import com.google.android.gms.internal.mlkit_vision_barcode.hh_2;
import com.google.android.gms.internal.mlkit_vision_barcode.q0_2;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.android.gms.internal.mlkit_vision_common.q9;
import com.google.android.gms.internal.mlkit_vision_common.v7_2;

import animation.AnimatedItem;
import animation.AnimatorImpl;
import animation.ChangeHolder;
import animation.ChangeInfo;
import animation.DispatchStep;
import animation.FadeOutListener;
import animation.ItemAnimatorBase;
import animation.ItemHolder;
import background.BackgroundTask;
import beacon.ScanScheduler;
import app.bluetooth3.BluetoothTransport;
import app.btlog.LogManager;
import buffer.TlvBuffer;
import callbacks.CallbackHolder;
import compat.ScanSettingsHelper;
import app.filetransfer.LogConfig;
import download.DeviceInfo;
import jsservice.events.ConnectionEventDispatcher;
import listeners.ListenerHolder;
import listeners.RouteSourceImpl;
import logging.ScanLogger;
import monitor.TaskRunner;
import results.PendingFlag;
import results.PendingResult;
import app.bluetooth2.BluetoothScanner;
import scheduler.HandlerScheduler;
import session.SessionIdHolder;
import app.shared.TaggedHolder;
import sources.RouteSource;
import support.JobHolder;
import support.ReferencePair;
import sync.LockedRefresher;
import sync.Refreshable;
import timers.WatchdogTask;
import bluetooth.transport.BaseTransport;
import unnamed.TextUtils2;
import app.video.AuthActivityLifecycleCallbacks;
import app.video.AuthTask;
import app.video.LoginSdk;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.Future;

import org.altbeacon.beacon.service.ScanJob;
import org.altbeacon.beacon.service.ScanState;

// Runs one of several small tasks, selected by type, against target.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(). Values 0 to 28 have their own case, and any other value takes the
     * RecyclerView path at the end.
     */
    public final int type;

    /**
     * Cast in run() to the class that type expects. A mismatch throws ClassCastException when
     * run() is called, not at construction.
     */
    public final Object target;

    public DispatchRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        int currentType = this.type;
        Bitmap bitmap = null;
        switch (currentType) {
            case 0:
                // Failures to rebind are logged and swallowed, so the retry below is still
                // scheduled.
                FriendApplication friendApplication = (FriendApplication) this.target;
                try {
                    NotificationListenerService.requestRebind(new ComponentName(friendApplication, NotificationMonitorService.class));
                    io.reactivex.rxjava3.exceptions.AppLog.info("FriendApplication", "重新绑定通知监听服务成功");
                } catch (Exception e) {
                    TextUtils2.logError("绑定通知监听服务时发生异常: ", e.getMessage(), "FriendApplication", e);
                }
                Handler handler = friendApplication.handler;
                if (handler != null) {
                    // Reposts itself, so the rebind repeats every 10 s for as long as handler is
                    // non-null.
                    handler.postDelayed(this, 10000L);
                }
                return;
            case 1:
                AndroidComposeView androidComposeView = (AndroidComposeView) this.target;
                // Drops any other queued copy of this runnable, so the event is replayed at most
                // once per post.
                androidComposeView.removeCallbacks(this);
                MotionEvent motionEvent = androidComposeView.T0;
                if (motionEvent != null) {
                    // Tool type 3 is TOOL_TYPE_MOUSE. For a mouse, nothing is replayed after
                    // ACTION_HOVER_EXIT (10) or ACTION_UP (1). For other tools, only ACTION_UP
                    // stops it.
                    boolean isMouse = motionEvent.getToolType(0) == 3;
                    int actionMasked = motionEvent.getActionMasked();
                    if (isMouse ? actionMasked != 10 && actionMasked != 1 : actionMasked != 1) {
                        // Hover enter or move (9, 7) is replayed as ACTION_HOVER_MOVE, and
                        // anything else as ACTION_MOVE (2).
                        int newAction = (actionMasked != 7 && actionMasked != 9) ? 2 : 7;
                        androidComposeView.G(motionEvent, newAction, androidComposeView.U0, false);
                    }
                }
                return;
            case 2:
                LiveData valueHolder = (LiveData) this.target;
                Object pendingValue;
                // Takes the pending value and puts LiveData.k back in f under the lock. A value stored
                // after the swap therefore waits for the next run and is not lost. k is called
                // outside the lock.
                synchronized (valueHolder.a) {
                    pendingValue = valueHolder.f;
                    valueHolder.f = LiveData.k;
                }
                valueHolder.k(pendingValue);
                return;
            case 3:
                AssetManager assets = LoginSdk.context.getAssets();
                AuthTask authTask = (AuthTask) this.target;
                // accessToken is used here as an asset path inside the APK.
                String assetPath = authTask.accessToken;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                AssetFileDescriptor openFd = null;
                try {
                    openFd = assets.openFd(assetPath);
                    mediaMetadataRetriever.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
                    // With no time argument, the retriever picks a representative frame itself.
                    bitmap = mediaMetadataRetriever.getFrameAtTime();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("NativeBackgroundAdapter", "getAssetVideoBitmap:" + e.getMessage());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.e("NativeBackgroundAdapter", "getAssetVideoBitmap:" + e.getMessage());
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (openFd != null) {
                        try {
                            openFd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (bitmap != null) {
                    authTask.reflector.deliverFrame(bitmap, authTask.accessToken);
                    return;
                }
                return;
            case 4:
                ((AuthActivityLifecycleCallbacks) this.target).poller.start();
                return;
            case 5:
                // Posted by type 6 with that runnable as target, so the JobHolder sits two levels
                // down.
                ScanJob scanJob = (ScanJob) ((JobHolder) ((DispatchRunnable) this.target).target).owner;
                // Nothing is scheduled when a is null.
                if (scanJob.a == null) {
                    return;
                }
                ScanLogger.info("ScanJob", "In foreground mode, schedule next scan");
                ScanScheduler.getInstance().schedule(scanJob, ScanState.c(scanJob), false);
                return;
            case 6:
                int ignoredJobId = ScanJob.f;
                JobHolder jobHolder = (JobHolder) this.target;
                ScanJob expiredJob = (ScanJob) jobHolder.owner;
                ScanLogger.debug("ScanJob", "Scan job runtime expired: " + expiredJob);
                expiredJob.e();
                expiredJob.a.d();
                // wantsReschedule is false, so the system does not retry this job. The next scan
                // is scheduled only by the type 5 post below.
                expiredJob.jobFinished((JobParameters) jobHolder.params, false);
                // Passes this runnable rather than the job, so type 5 can reach the same
                // JobHolder.
                expiredJob.b.post(new DispatchRunnable(this, 5));
                return;
            case 7:
                com.bumptech.glide.j_2 glideHolder = (com.bumptech.glide.j_2) this.target;
                glideHolder.c.a(glideHolder);
                return;
            case 8:
                AudioRouteManager audioRouteManager = (AudioRouteManager) this.target;
                // Exits only when the thread is interrupted. Each reference enqueued on queue is passed to release, and remove()
                // blocks until one arrives. Run this only on a thread of its own.
                while (true) {
                    try {
                        audioRouteManager.release((com.bumptech.glide.load.engine.ActiveResourceReference) ((ReferenceQueue) audioRouteManager.queue).remove());
                    } catch (InterruptedException unused) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 9:
                hh_2 autoZoom = (hh_2) this.target;
                Object zoomLock = autoZoom.c;
                synchronized (zoomLock) {
                    // Zoom is reset to 1.0 only under lock c, and only when every condition in
                    // both tests holds.
                    if (autoZoom.q == 2 && !autoZoom.b.get()) {
                        Future future = autoZoom.n;
                        if (future != null && !future.isCancelled() && (autoZoom.j > 1.0f && autoZoom.a() >= autoZoom.a.h)) {
                            hh_2.s.b("Reset zoom = 1");
                            autoZoom.c(1.0f, zzrc.SCANNER_AUTO_ZOOM_AUTO_RESET, null);
                        }
                    }
                }
                return;
            case 10:
                ((com.ss.android.ttvecamera.framework.d_2) this.target).i.b();
                return;
            case 11:
                ((PendingResult) this.target).setResult(Boolean.TRUE);
                return;
            case 12:
                ((PendingFlag) this.target).setResult(Boolean.TRUE);
                return;
            case 13:
                ((PayResultActivity) this.target).finish();
                return;
            case 14:
                byte[] payload = (byte[]) this.target;
                BaseMessage baseMessage = new BaseMessage();
                baseMessage.a = payload;
                return;
            case 15:
                BluetoothScanner bluetoothScanner = (BluetoothScanner) this.target;
                try {
                    // An interrupt during the 20 ms pause is logged and the scan starts anyway.
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int sdkInt = Build.VERSION.SDK_INT;
                if (bluetoothScanner.adapter != null) {
                    bluetoothScanner.scanState = 0;
                    // Cancels any earlier timer first, so only one watchdog runs. The new one
                    // fires after 3000 ms and then every 2000 ms.
                    Timer timer = bluetoothScanner.timer;
                    if (timer != null) {
                        timer.cancel();
                        bluetoothScanner.timer = null;
                    }
                    bluetoothScanner.timer = new Timer();
                    WatchdogTask watchdogTask = new WatchdogTask(bluetoothScanner, 2);
                    bluetoothScanner.timer.schedule(watchdogTask, 3000L, 2000L);
                    bluetoothScanner.leScanner = bluetoothScanner.adapter.getBluetoothLeScanner();
                    // getBluetoothLeScanner returns null while Bluetooth is off. In that case the
                    // system Bluetooth settings screen is opened instead of scanning.
                    if (bluetoothScanner.leScanner != null) {
                        // Scan mode 2 is SCAN_MODE_LOW_LATENCY. Callback type 1 is
                        // CALLBACK_TYPE_ALL_MATCHES, match mode 1 is MATCH_MODE_AGGRESSIVE, and 3
                        // matches is MATCH_NUM_MAX_ADVERTISEMENT. Below API 26 no settings object
                        // is built.
                        ScanSettings build = sdkInt >= 26
                                ? ScanSettingsHelper.applyOverrides(ScanSettingsHelper.applyDefaults(new ScanSettings.Builder().setScanMode(2)))
                                        .setNumOfMatches(3).setCallbackType(1).setMatchMode(1).build()
                                : null;
                        // A null filter list means scan results are not filtered.
                        bluetoothScanner.leScanner.startScan(null, build, bluetoothScanner.scanCallback);
                        return;
                    }
                    bluetoothScanner.context.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                    return;
                }
                return;
            case 16:
                BluetoothTransport bluetoothTransport = (BluetoothTransport) this.target;
                TaggedHolder taggedHolder = LogConfig.logger;
                if (taggedHolder != null) {
                    taggedHolder.logDebug(" BluzDeviceBase Bluetooth discovery timeout");
                } else {
                    Log.d("BluzDeviceBase", "Bluetooth discovery timeout");
                }
                // Cancels only when discovery is still running, so a timeout after discovery has
                // ended does nothing.
                if (bluetoothTransport.adapter.isDiscovering()) {
                    bluetoothTransport.adapter.cancelDiscovery();
                    return;
                }
                return;
            case 17:
                ((CallbackHolder) this.target).update(0);
                return;
            case 18:
                // Acts only while a connect is pending and pendingRequest is set. The callback
                // hears of the timeout before fail() is called.
                if (((BaseTransport) this.target).pending) {
                    BaseTransport baseTransport = (BaseTransport) this.target;
                    DeviceInfo deviceInfo = baseTransport.pendingRequest;
                    if (deviceInfo != null) {
                        ConnectionEventDispatcher connectionEventDispatcher = baseTransport.callback;
                        if (connectionEventDispatcher != null) {
                            connectionEventDispatcher.onConnectionTimeout(deviceInfo);
                        }
                        ((BaseTransport) this.target).fail(new IllegalStateException("Connect timeout"));
                        return;
                    }
                    return;
                }
                return;
            case 19:
                LogManager logManager = (LogManager) this.target;
                BluetoothTransport reader = logManager.reader;
                Log.v("BTLOG-LogManager", "ProcessRFRunnable pollThread run: " + logManager.running);
                // State 1 waits for a service byte. State 2 follows a 0x1D header. State 3 means
                // tlvBuffer holds a partly read frame, which is completed before any new header
                // byte is read.
                logManager.rfRunningState = 1;
                // Any exception clears running and ends the loop. Nothing restarts it from here.
                while (logManager.running) {
                    try {
                        if (logManager.rfRunningState == 3) {
                            TlvBuffer tlvBuffer = logManager.tlvBuffer;
                            if (tlvBuffer != null) {
                                int length = tlvBuffer.length;
                                int offset = tlvBuffer.offset;
                                int remaining = length - offset;
                                if (remaining > 0) {
                                    reader.readInto(tlvBuffer.data, offset, remaining);
                                } else {
                                    remaining = 0;
                                }
                                tlvBuffer.offset += remaining;
                                TlvBuffer currentBuffer = logManager.tlvBuffer;
                                if (currentBuffer.offset < currentBuffer.length) {
                                    // Keeps filling the frame without reading a new header.
                                    continue;
                                }
                                logManager.rfRunningState = 1;
                                byte[] frame = currentBuffer.data;
                                byte header = frame[0];
                                // Bytes 0 and 1 give the text length little-endian, and byte 0 is
                                // also passed to onLog as header. Text starts at byte 3 and is
                                // clamped to the frame. For example, 0x10 0x01 gives 272, which is
                                // cut to 97 in a 100-byte frame.
                                int textLength = (frame[1] & 255) << 8 | header & 255;
                                if (frame.length - 3 < textLength) {
                                    textLength = frame.length - 3;
                                }
                                byte[] textBytes = new byte[textLength];
                                System.arraycopy(frame, 3, textBytes, 0, textLength);
                                String text = new String(textBytes, StandardCharsets.UTF_8);
                                String timestamp = new SimpleDateFormat("[HH:mm:ss.SSS]  ").format(new Date(System.currentTimeMillis()));
                                ListenerHolder listenerHolder = logManager.listener;
                                if (listenerHolder != null) {
                                    listenerHolder.onLog(header, text, timestamp);
                                }
                            }
                        }
                        int readByte = reader.readByte();
                        // Only service id 29 (0x1D) is handled. Any other byte is logged and
                        // skipped.
                        if (readByte != 29) {
                            Log.v("BTLOG-LogManager", "pollThread serviceId: " + readByte);
                            continue;
                        }
                        int readByte2 = reader.readByte();
                        Log.v("BTLOG-LogManager", "pollThread run: " + readByte + " " + readByte2);
                        logManager.rfRunningState = 2;
                        // Command 0x10 carries a status or error, 0xF0 a log frame and 0xF1 the
                        // end of logging. Other commands are ignored.
                        if (readByte2 == 16) {
                            Log.d("BTLOG-LogManager", "pollThread run: 0x10");
                            byte[] readSubTlvs = LogManager.readSubTlvs(logManager, reader);
                            // A sub-TLV shorter than 7 bytes, or one whose first byte is not 127,
                            // is dropped.
                            if (readSubTlvs == null || readSubTlvs.length < 7 || readSubTlvs[0] != Byte.MAX_VALUE) {
                                continue;
                            }
                            int lowBits = readSubTlvs[3] & 255 | (readSubTlvs[4] & 255) << 8;
                            // Bytes 3 to 6 form a little-endian int. For example, A0 86 01 00
                            // gives 0x186A0 = 100000.
                            int errorCode = (readSubTlvs[5] & 255) << 16 | lowBits | (readSubTlvs[6] & 255) << 24;
                            // scheduledTask is removed from executor before the code is acted on.
                            // The log shows whether it was still queued.
                            Log.v("BTLOG-LogManager", "error code: " + errorCode + ", remove ret: " + logManager.executor.remove(logManager.scheduledTask));
                            // 100000 is treated as success and reported as status 3. Every other
                            // code goes to the listener as an error.
                            if (errorCode == 100000) {
                                logManager.notifyStatus(3);
                            } else if (logManager.listener != null) {
                                Log.v("BTLOG-LogManager", "0x1D10 Error: " + errorCode);
                                logManager.listener.onError(errorCode);
                            }
                        } else if (readByte2 != 240) {
                            if (readByte2 == 241) {
                                Log.e("BTLOG-LogManager", "0xF1, onLogStop");
                                if (logManager.listener != null) {
                                    logManager.listener.onLogStop();
                                }
                            }
                        } else {
                            // The returned state decides whether a whole frame is ready (1) or the
                            // rest must be read on later passes.
                            logManager.rfRunningState = LogManager.readTlvIntoBuffer(logManager, reader);
                            Log.d("BTLOG-LogManager", "pollThread run: 0xF0, mRFRunningState = " + logManager.rfRunningState);
                            if (logManager.rfRunningState == 1) {
                                byte[] frame = logManager.tlvBuffer.data;
                                // Frames shorter than 7 bytes are dropped without notifying the
                                // listener.
                                if (frame.length < 7) {
                                    continue;
                                }
                                byte header = frame[0];
                                int textLength = header & 255 | (frame[1] & 255) << 8;
                                if (frame.length - 3 < textLength) {
                                    textLength = frame.length - 3;
                                }
                                byte[] textBytes = new byte[textLength];
                                System.arraycopy(frame, 3, textBytes, 0, textLength);
                                String text = new String(textBytes, StandardCharsets.UTF_8);
                                String timestamp = new SimpleDateFormat("[HH:mm:ss.SSS]  ").format(new Date(System.currentTimeMillis()));
                                ListenerHolder listenerHolder = logManager.listener;
                                if (listenerHolder != null) {
                                    listenerHolder.onLog(header, text, timestamp);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.w("BTLOG-LogManager", "run Exception" + e);
                        e.printStackTrace();
                        logManager.running = false;
                    }
                    Log.v("BTLOG-LogManager", "run command finish");
                }
                Log.v("BTLOG-LogManager", "run exit!");
                return;
            case 20:
                try {
                    ((BackgroundTask) this.target).execute();
                    return;
                } catch (Throwable unused) {
                    com.ralnevan.lite.d_2.g();
                    return;
                }
            case 21:
                BackgroundTask backgroundTask = (BackgroundTask) ((TaskRunner) this.target).task;
                // Waits until no other thread holds the lock before running.
                synchronized (backgroundTask.lock) {
                }
                backgroundTask.runnable.run();
                // Records uptime after the task has run, then reposts runner 500 ms later, so runs
                // repeat while runner keeps being posted.
                TaskRunner.lastRunTime = SystemClock.uptimeMillis();
                HandlerScheduler.instance().postDelayed(500L, (DispatchRunnable) ((TaskRunner) this.target).runner);
                long lastRunTime = TaskRunner.lastRunTime;
                // Writes at most once per 30000 ms of uptime. q9.a holds the uptime of the last
                // write, and an IOException only skips that write.
                if (lastRunTime - q9.a >= 30000L) {
                    q9.a = lastRunTime;
                    try {
                        // Keeps the IOException handler valid for a callee that may throw it undeclared.
                        if (false) {
                            throw (IOException) null;
                        }
                        v7_2.j(q9.b(), String.valueOf(System.currentTimeMillis()), false);
                    } catch (IOException unused) {
                    }
                }
                return;
            case 22:
                // refresh() runs while holding lock, so it is serialized with other holders of
                // that lock.
                synchronized (((LockedRefresher) this.target).lock) {
                    ((Refreshable) ((LockedRefresher) this.target).refreshable).refresh();
                }
                return;
            case 23:
                ((com.google.common.util.concurrent.ListenableFuture) this.target).cancel(true);
                return;
            case 24:
                ReferencePair referencePair = (ReferencePair) this.target;
                referencePair.second = null;
                referencePair.first = null;
                return;
            case 25:
                ((com.alipay.sdk.m.c0.d_2) this.target).a.finish();
                return;
            case 26:
                ((View) this.target).setEnabled(true);
                return;
            case 27:
                AudioRouteManager audioRouteManager2 = (AudioRouteManager) this.target;
                RouteSource routeSource = (RouteSource) audioRouteManager2.routeSource;
                ((RouteSourceImpl) routeSource).register(new SessionIdHolder(audioRouteManager2, 21));
                return;
            case 28:
                AnimatedItem animatedItem = (AnimatedItem) this.target;
                ValueAnimator valueAnimator = animatedItem.animator;
                int animatorState = animatedItem.state;
                // Only state 1 (cancelled first) or state 2 goes on to the fade. Every other state
                // leaves the animator alone.
                if (animatorState != 1) {
                    if (animatorState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                animatedItem.state = 3;
                // Fades from the current value, not from the start value, so a cancelled animation
                // does not jump.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            default:
                // Starts the pending item animations in order: removals, then changes and
                // additions, then moves.
                RecyclerView recyclerView = (RecyclerView) this.target;
                ItemAnimatorBase itemAnimator = recyclerView.H;
                if (itemAnimator != null) {
                    AnimatorImpl animatorImpl = (AnimatorImpl) itemAnimator;
                    long duration = animatorImpl.duration;
                    ArrayList removals = animatorImpl.pendingRemovals;
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList changes = animatorImpl.pendingChanges;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = animatorImpl.pendingAdditions;
                    boolean additionsEmpty = additions.isEmpty();
                    ArrayList moves = animatorImpl.pendingMoves;
                    boolean movesEmpty = moves.isEmpty();
                    if (!removalsEmpty || !changesEmpty || !movesEmpty || !additionsEmpty) {
                        Iterator it = removals.iterator();
                        while (it.hasNext()) {
                            ItemHolder itemHolder = (ItemHolder) it.next();
                            View itemView = itemHolder.itemView;
                            ViewPropertyAnimator animate = itemView.animate();
                            animatorImpl.removeAnimations.add(itemHolder);
                            animate.setDuration(duration).alpha(0.0f).setListener(new FadeOutListener(animatorImpl, itemHolder, animate, itemView)).start();
                        }
                        // Each pending list is copied into a batch and cleared before its step
                        // runs, so items queued meanwhile form a new batch.
                        removals.clear();
                        if (!changesEmpty) {
                            ArrayList changeBatch = new ArrayList();
                            changeBatch.addAll(changes);
                            animatorImpl.changeAnimations.add(changeBatch);
                            changes.clear();
                            DispatchStep dispatchStep = new DispatchStep(animatorImpl, changeBatch, 0);
                            if (!removalsEmpty) {
                                // Changes and additions wait for the removal fade, which lasts
                                // duration, only when there were removals.
                                ViewCompat.postOnAnimationDelayed(((ChangeInfo) changeBatch.get(0)).holder.itemView, dispatchStep, duration);
                            } else {
                                dispatchStep.run();
                            }
                        }
                        if (!additionsEmpty) {
                            ArrayList additionBatch = new ArrayList();
                            additionBatch.addAll(additions);
                            animatorImpl.addAnimations.add(additionBatch);
                            additions.clear();
                            q0_2 animationStep = new q0_2(20, animatorImpl, additionBatch, false);
                            if (!removalsEmpty) {
                                ViewCompat.postOnAnimationDelayed(((ChangeHolder) additionBatch.get(0)).holder.itemView, animationStep, duration);
                            } else {
                                animationStep.run();
                            }
                        }
                        if (!movesEmpty) {
                            ArrayList moveBatch = new ArrayList();
                            moveBatch.addAll(moves);
                            animatorImpl.moveAnimations.add(moveBatch);
                            moves.clear();
                            DispatchStep dispatchStep2 = new DispatchStep(animatorImpl, moveBatch, 1);
                            if (removalsEmpty && changesEmpty && additionsEmpty) {
                                dispatchStep2.run();
                            } else {
                                long removeDelay = removalsEmpty ? 0L : duration;
                                // Moves wait for the removals plus the longer of the change and
                                // add animations. For example, duration 120, changeDuration 250
                                // and addDuration 120 give 120 + 250 = 370 ms.
                                long totalDelay = Math.max(changesEmpty ? 0L : animatorImpl.changeDuration, additionsEmpty ? 0L : animatorImpl.addDuration) + removeDelay;
                                ViewCompat.postOnAnimationDelayed(((ItemHolder) moveBatch.get(0)).itemView, dispatchStep2, totalDelay);
                            }
                        }
                    }
                }
                // Cleared even when no item animator is set.
                recyclerView.J0 = false;
                return;
        }
    }

    // The first argument is not used.
    public DispatchRunnable(q0_2 source, byte[] payload) {
        // Always type 14, whatever source holds.
        this.type = 14;
        this.target = payload;
    }
}
