/*
 * Wraps one target object and an integer selector so that many unrelated deferred actions can be
 * posted as a single Runnable type. run() switches on the selector, casts the stored object to the
 * type that case expects and performs that one action, then returns. The general constructor
 * accepts any selector, while the two PlayerHolder constructors fix it at 9 or 10. Selectors above
 * 28, and any negative value, fall to the default branch. A selector paired with an object of the
 * wrong type fails only when run() executes, as a ClassCastException from the cast.
 */
package com.ss.bytertc.engine.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.HandlerThread;

import androidx.camera.camera2.internal.e0_2;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.v1_2;
import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.m;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.media3.exoplayer.ExoPlaybackException;

import playback.RtspConstants;
import playback.FileSendController;
import playback.PlayerLog;

import com.azhon.appupdate.view.UpdateDialogActivity;
import com.google.android.gms.internal.mlkit_vision_common.l6_2;
import com.google.android.gms.internal.mlkit_vision_common.n6_2;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import processor.o;
import com.ss.bytertc.engine.video.impl.NativeBufferVideoFrame;
import com.ss.bytertc.engine.video.impl.WebrtcWrapperVideoFrame;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdkx5.YouzanBrowser;

import dev.renravex.mobile_scanner.k_2;

import player.PlayerState;
import player.MessageDelivery;
import player.PlayerHolder;

import sync.SyncTask;
import transfer.sync.TaskDispatcher;
import transfer.sync.PlaybackMetrics;

import state.TickerHolder;
import state.StateHolder;

import processor.ProcessorHolder;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import sheet.SheetHelper;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;

import fonts.LoaderRequest;

import audio.AudioManagers;

import ai.calvalia.friend.audio.AudioRouteManager;
import app.camera.CameraControlImpl;
import app.media.TaggedHolder;
import network.NetworkStreamHandler;
import download.DeviceInfo;
import locks.SyncLock;
import render.TextureRenderer;
import render.SurfaceProvider;
import render.RenderTarget;

/**
 * Runnable shared by several tasks; {@code a} selects which task runs on {@code b}.
 */
public final class b_2 implements Runnable {
    /**
     * Chooses the branch in run(); it is fixed at construction and never changes afterwards.
     */
    public final int a;
    /**
     * Target of the selected action; its runtime type must match the cast performed by the case
     * that a selects.
     */
    public final Object b;

    public b_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    /**
     * Ignores i and always selects case 9, which reads the holder's metrics when run.
     */
    public b_2(PlayerHolder playerHolder, int i) {
        this.a = 9;
        this.b = playerHolder;
    }

    /**
     * Selects case 10 and stores only the delivery object; the PlayerHolder argument is not kept.
     */
    public b_2(PlayerHolder playerHolder, MessageDelivery messageDelivery) {
        this.a = 10;
        this.b = messageDelivery;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                TextureHelper.d((TextureHelper) this.b);
                return;
            case 1:
                NativeBufferVideoFrame.b((NativeBufferVideoFrame) this.b);
                return;
            case 2:
                WebrtcWrapperVideoFrame.b((WebrtcWrapperVideoFrame) this.b);
                return;
            case 3:
                YouzanLog.b((String) this.b);
                return;
            case 4:
                YouzanBrowser.i((YouzanBrowser) this.b);
                return;
            case 5:
                CameraControlImpl cameraControlImpl = (CameraControlImpl) this.b;
                FutureCompleter completer = cameraControlImpl.pendingCompleter;
                // Completes the pending future with null and then clears the field, so a second
                // run finds null and does nothing.
                if (completer != null) {
                    completer.set(null);
                    cameraControlImpl.pendingCompleter = null;
                    return;
                }
                return;
            case 6:
                androidx.compose.foundation.gestures.q_2 callback = (androidx.compose.foundation.gestures.q_2) this.b;
                boolean i = UpdateDialogActivity.n;
                callback.invoke(Boolean.FALSE);
                return;
            case 7:
                ((k_2) this.b).m = false;
                return;
            case 8:
                PlayerState playerState = (PlayerState) this.b;
                androidx.appcompat.widget.q_2 sessionHolder = playerState.sessionHolder;
                Context context = playerState.context;
                String str = RtspConstants.NAME;
                int generateAudioSessionId = AudioManagers.getAudioManager(context).generateAudioSessionId();
                // A result of -1 is stored as 0, so this case never records -1 in the session
                // holder.
                if (generateAudioSessionId == -1) {
                    generateAudioSessionId = 0;
                }
                sessionHolder.f = Integer.valueOf(generateAudioSessionId);
                mediautil.StateUpdateTask sessionTask = new mediautil.StateUpdateTask(sessionHolder, (Integer) sessionHolder.f, 0);
                mediautil.HandlerWrapper handlerHolder = (mediautil.HandlerWrapper) sessionHolder.c;
                // The update task is posted only while the handler's looper thread is alive; if
                // that thread has ended, the task is dropped.
                if (handlerHolder.handler.getLooper().getThread().isAlive()) {
                    handlerHolder.post(sessionTask);
                }
                return;
            case 9:
                PlaybackMetrics playbackMetrics = ((PlayerHolder) this.b).metrics;
                // Emits event code 1034, stamped with a freshly created event time.
                playbackMetrics.sendEvent(playbackMetrics.createEventTime(), 1034, new SyncTask(14));
                return;
            case 10:
                MessageDelivery messageDelivery = (MessageDelivery) this.b;
                try {
                    if (false) {
                        throw (ExoPlaybackException) null;
                    }
                    synchronized (messageDelivery) {
                    }
                    try {
                        // The delivery is marked processed in the finally block, whether or not
                        // handle throws.
                        messageDelivery.target.handle(messageDelivery.messageType, messageDelivery.payload);
                    } finally {
                        messageDelivery.setProcessed(true);
                    }
                    return;
                } catch (ExoPlaybackException e) {
                    // A checked playback exception is logged and rethrown unchecked, because run()
                    // cannot declare it.
                    PlayerLog.log("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 11:
                PlaybackMetrics playbackMetrics2 = (PlaybackMetrics) this.b;
                // Sends event 1028 and then flushes the listeners after it has been queued.
                playbackMetrics2.sendEvent(playbackMetrics2.createEventTime(), 1028, new SyncTask(23));
                playbackMetrics2.listeners.flush();
                return;
            case 12:
                com.alibaba.fastjson2.reader.b_2 animationTask = (com.alibaba.fastjson2.reader.b_2) this.b;
                // Clears flag c before deciding. If the helper's settle() returns true, h is
                // called with b again; otherwise r is called with b only when the behavior's h
                // field equals 2.
                animationTask.c = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) animationTask.e_3;
                SheetHelper sheetHelper = sideSheetBehavior.i;
                if ((sheetHelper != null && sheetHelper.settle())) {
                    animationTask.h(animationTask.b);
                    return;
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.r(animationTask.b);
                    return;
                } else {
                    return;
                }
            case 13:
                ((FileSendController) this.b).dispatch(-1, new TaskDispatcher(19));
                return;
            case 14:
                TickerHolder tickerHolder = (TickerHolder) this.b;
                // At or above 300000 the shared state is marked expired and elapsed resets to 0;
                // for example, 300000 expires while 299999 leaves everything unchanged.
                if (tickerHolder.elapsed >= 300000) {
                    ((StateHolder) tickerHolder.stateRef.state).expired = true;
                    tickerHolder.elapsed = 0;
                    return;
                }
                return;
            case 15:
                ((com.google.android.material.textfield.b_2) this.b).s(true);
                return;
            case 16:
                com.google.android.material.textfield.d_2 dropdownHelper = (com.google.android.material.textfield.d_2) this.b;
                // Popup visibility is read once, and that single snapshot is passed to s and
                // stored in m, so the two stay consistent.
                boolean isPopupShowing = dropdownHelper.h.isPopupShowing();
                dropdownHelper.s(isPopupShowing);
                dropdownHelper.m = isPopupShowing;
                return;
            case 17:
                ((TextInputLayout) this.b).d.requestLayout();
                return;
            case 18:
                // Reaches the processor holder through b and then a; when it is null, no task
                // executes.
                ProcessorHolder processorHolder = (ProcessorHolder) ((o) ((v1_2) this.b).b).a;
                if (processorHolder != null) {
                    processorHolder.task.execute();
                    return;
                }
                return;
            case 19:
                PlatformViewsController.c((PlatformViewsController) this.b);
                return;
            case 20:
                ((androidx.camera.camera2.internal.d0_2) this.b).a();
                return;
            case 21:
                ((e0_2) this.b).a();
                return;
            case 22:
                ((m) this.b).cancel(true);
                return;
            case 23:
                LoaderRequest loaderRequest = (LoaderRequest) this.b;
                // Returns without fetching when the callback has already been cleared, so no font
                // work is done for a request with no receiver.
                synchronized (loaderRequest.lock) {
                    if (loaderRequest.callback == null) {
                        return;
                    }
                }
                try {
                    FontsContractCompat.FontInfo fontInfo = loaderRequest.fetchFont();
                    int resultCode = fontInfo.getResultCode();
                    if (resultCode == 2) {
                        synchronized (loaderRequest.lock) {
                        }
                    }
                    // Only result code 0 goes on to build the typeface. Any other code, 2
                    // included, ends in the RuntimeException below and so in the failure path.
                    if (resultCode == 0) {
                        AudioRouteManager audioRouteManager;
                        try {
                            TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            loaderRequest.fontLoader.getClass();
                            Typeface buildTypeface = FontsContractCompat.buildTypeface(loaderRequest.context, null, new FontsContractCompat.FontInfo[]{fontInfo});
                            ByteBuffer mmap = TypefaceCompatUtil.mmap(loaderRequest.context, null, fontInfo.getUri());
                            // Both the mapped buffer and the typeface are required; either one
                            // being null raises an exception that the outer catch reports to the
                            // callback.
                            if (mmap == null || buildTypeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            // The nested trace sections are closed in finally blocks, so each
                            // begin stays paired with an end even when creation throws.
                            try {
                                TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                                audioRouteManager = new AudioRouteManager(buildTypeface, n6_2.c(mmap));
                            } finally {
                                TraceCompat.endSection();
                            }
                        } finally {
                            TraceCompat.endSection();
                        }
                        // The callback is read again under the lock because it may have been
                        // cleared meanwhile; when it is null, no notification happens, but cleanUp
                        // still runs.
                        synchronized (loaderRequest.lock) {
                            l6_2 loadCallback = loaderRequest.callback;
                            if (loadCallback != null) {
                                loadCallback.b(audioRouteManager);
                            }
                        }
                        loaderRequest.cleanUp();
                        return;
                    } else {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                } catch (Throwable th) {
                    synchronized (loaderRequest.lock) {
                        l6_2 loadCallback2 = loaderRequest.callback;
                        if (loadCallback2 != null) {
                            loadCallback2.a(th);
                        }
                    }
                    loaderRequest.cleanUp();
                    return;
                }
            case 24:
                SyncLock syncLock = (SyncLock) this.b;
                synchronized (syncLock.lock) {
                    // Decrements pending under the lock unless the request is cancelled. Reaching
                    // exactly 0 calls complete, while dropping below 0 records an
                    // IllegalStateException instead. For example, pending 1 completes on this run,
                    // and a further run would record the error.
                    if (!syncLock.cancelled) {
                        long j = syncLock.pending - 1;
                        syncLock.pending = j;
                        if (j <= 0) {
                            if (j < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                synchronized (syncLock.lock) {
                                    syncLock.error = illegalStateException;
                                }
                                return;
                            }
                            syncLock.complete();
                        }
                    }
                }
                return;
            case 25:
                NetworkStreamHandler networkStreamHandler = (NetworkStreamHandler) this.b;
                EventChannel.EventSink eventSink = networkStreamHandler.sink;
                ConnectivityManager connectivityManager = (ConnectivityManager) networkStreamHandler.deps.target;
                // Queries the capabilities of the currently active network and sends the resulting
                // transport names to the Flutter event sink.
                eventSink.success(TaggedHolder.getTransportNames(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
                return;
            case 26:
                ((HandlerThread) this.b).quit();
                return;
            case 27:
                ((SurfaceProvider) this.b).close();
                return;
            case 28:
                TextureRenderer textureRenderer = (TextureRenderer) this.b;
                // Marks the renderer closed before calling refresh.
                textureRenderer.closed = true;
                textureRenderer.refresh();
                return;
            default:
                // Handles every selector not listed above. It releases each render target in the
                // outputs map and does nothing when the map is null.
                AbstractMap outputs = (SurfaceProcessorNode.Out) ((DeviceInfo) this.b).outputs;
                if (outputs != null) {
                    for (RenderTarget renderTarget : (Collection<RenderTarget>) outputs.values()) {
                        renderTarget.release();
                    }
                    return;
                }
                return;
        }
    }
}
