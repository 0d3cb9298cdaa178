package com.google.android.gms.internal.mlkit_vision_barcode;

import app.task.CompleteListener;
import app.task.FailureListener;
import app.task.SuccessListener;
import app.tasks.CompletableTask;
import app.tasks.TaskListenerDispatcher;

/**
 * Runs one small job chosen by kind: 1 tells a complete listener, 2 a success listener and 3 a
 * failure listener about a finished task (the dispatcher's lock is held while the listener runs);
 * 12 writes a device-log packet to LogManager's link; 13 unregisters a cellular request's network callback once its
 * request is done; 20 fades in a batch of list item additions; 23 shows a toast request on its dispatcher; 29 is an
 * SppTransport's connect thread (the blocking RFCOMM connect, then its read loop).
 */
public final class q0_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public q0_2(int kind, Object owner, Object target, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    /** The USB reader form; its owner (ForegroundService) builds its thread but never starts it. */
    public q0_2(Object owner) {
        this(28, owner, null, false);
    }

    public q0_2(app.core.SppTransport transport, android.bluetooth.BluetoothDevice device,
            com.google.mlkit.common.sdkinternal.b_2 sdkBridge) {
        this(29, transport, device, false);
    }

    @Override
    public void run() {
        if (kind == 29) {
            connectSpp((app.core.SppTransport) owner, (android.bluetooth.BluetoothDevice) target);
            return;
        }
        if (kind == 28) {
            return;
        }
        if (kind == 12) {
            // A device-log packet goes out on the log manager's link.
            ((app.btlog.LogManager) owner).reader.write((byte[]) target);
            return;
        }
        if (kind == 13) {
            // The request bound to the cellular network is done: its network callback is let go.
            app.quaterio.NetworkCheckCallback callback = (app.quaterio.NetworkCheckCallback) owner;
            callback.connectivityManager.unregisterNetworkCallback(callback);
            return;
        }
        if (kind == 20) {
            // A batch of item additions fades in; the batch then leaves the running list.
            animation.AnimatorImpl animator = (animation.AnimatorImpl) owner;
            java.util.List<?> batch = (java.util.List<?>) target;
            for (Object item : batch) {
                ((animation.ChangeHolder) item).holder.itemView.animate().setDuration(animator.addDuration).alpha(1.0f).start();
            }
            animator.addAnimations.remove(batch);
            return;
        }
        if (kind == 23) {
            ((toast.ToastDispatcher) owner).show((androidx.compose.foundation.lazy.grid.v_2) target);
            return;
        }
        TaskListenerDispatcher dispatcher = (TaskListenerDispatcher) owner;
        CompletableTask task = (CompletableTask) target;
        synchronized (dispatcher.lock) {
            switch (kind) {
                case 1 -> ((CompleteListener) dispatcher.listener).onComplete(task);
                case 2 -> ((SuccessListener) dispatcher.listener).onSuccess(task.getResult());
                default -> ((FailureListener) dispatcher.listener).onFailure(task.getException());
            }
        }
    }

    /**
     * Connects the transport's socket to the device's service; on success the transport is connected, its
     * callback hears onConnected and the thread goes on as the read loop. A failed connect fails the
     * transport and reports onConnectionError.
     */
    private static void connectSpp(app.core.SppTransport transport, android.bluetooth.BluetoothDevice device) {
        download.DeviceInfo request = transport.pendingRequest;
        try {
            android.bluetooth.BluetoothSocket socket = device.createRfcommSocketToServiceRecord(transport.serviceUuid);
            transport.socket = socket;
            socket.connect();
            transport.inputStream = socket.getInputStream();
            transport.outputStream = socket.getOutputStream();
        } catch (java.io.IOException | SecurityException e) {
            com.google.android.gms.internal.mlkit_vision_common.TransportLog.error("SppTransport", "connect error " + e);
            jsservice.events.ConnectionEventDispatcher callback = transport.callback;
            transport.fail(new RuntimeException("SPP connect failed", e));
            if (callback != null) {
                callback.onConnectionError(request, new IllegalStateException("SPP connect failed: " + e.getMessage()));
            }
            return;
        }
        if (transport.timeoutFuture != null) {
            transport.timeoutFuture.cancel(false);
            transport.timeoutFuture = null;
        }
        transport.pending = false;
        transport.connected = true;
        com.google.android.gms.internal.mlkit_vision_common.TransportLog.debug("SppTransport", "connected to " + device.getAddress());
        jsservice.events.ConnectionEventDispatcher callback = transport.callback;
        if (callback != null) {
            callback.onConnected(request);
        }
        app.core.SppTransport.readLoop(transport);
    }
}
