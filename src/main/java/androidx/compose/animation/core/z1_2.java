package androidx.compose.animation.core;

import java.util.concurrent.CopyOnWriteArrayList;

import app.ble.WizManager;
import com.lormeza.syncservice.sdk.property.ConnectState;
import listeners.DeviceStateListener;

/**
 * The watch SDK's device status listener and reconnect policy (WizManager.reconnectPolicy): the
 * connection status it last reported, the target device, and the flags that gate reconnecting.
 */
public class z1_2 {
    public final int kind;
    /** The last status reported through b(int). */
    public int b;
    public WizManager c;
    /** The target MAC address. */
    public String d;
    /** The handler that runs the connect timeout n. */
    public Object e_3;
    /** Auto connect. */
    public boolean f;
    /** Device state observers. */
    public Object g;
    public boolean h;
    /** The user id bytes sent with a bind. */
    public byte[] i;
    public Object j;
    public Object k;
    /** True while a connection is being set up (callInitProtocol starts one only when false). */
    public Object l = false;
    /** Reconnecting is permitted. */
    public Object m = true;
    /** The connect timeout task. */
    public Object n;
    /** Told of every connection state change. */
    public final CopyOnWriteArrayList<DeviceStateListener> listeners = new CopyOnWriteArrayList<>();

    public z1_2(int kind) {
        this.kind = kind;
    }

    /** The link's status changed (ConnectState values): records it and tells the listeners. */
    public void b(int status) {
        this.b = status;
        c(status);
    }

    /**
     * Tells each listener of a connection state (ConnectState values). Once the link is up, the
     * manager asks the watch to bind, with the user prompt flag h and the user id i, unless the
     * watch is bound already (the bind reply reports connected again once it is bound).
     */
    public void c(int state) {
        if (state == ConnectState.connected.a() && c != null && c.bindState != 2) {
            c.bindDevice(h ? 1 : 0, i);
        }
        for (DeviceStateListener listener : listeners) {
            listener.onConnectionStateChanged(state);
        }
    }
}
