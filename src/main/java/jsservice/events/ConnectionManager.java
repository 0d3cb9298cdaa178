/*
 * Keeps one process-wide manager that maps each ConnectionKey built from a DeviceInfo to a single
 * ConnectionSession. The session and its transport are created on the first request. getInstance
 * builds the singleton lazily. getOrCreateSession looks up the key and, on a miss, picks a BLE or
 * SPP transport, attaches the connection and data dispatchers to it, then stores the session.
 */
package jsservice.events;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.internal.mlkit_common.m;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ble.BleTransport;
import com.lormeza.syncservice.core.ConnectionType;
import download.DeviceInfo;
import app.core.SppTransport;
import bluetooth.transport.BaseTransport;

public final class ConnectionManager {
    public final ConcurrentHashMap<ConnectionKey, ConnectionSession> sessions = new ConcurrentHashMap();
    public static volatile ConnectionManager instance;
    public final Context context;
    public static final Object lock = new Object();

    public ConnectionManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    public static ConnectionManager getInstance(Application application) {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check under the lock stops two threads from both creating
        // one.
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new ConnectionManager(application);
                }
            }
        }

        return instance;
    }

    /**
     * Being synchronized makes the lookup and the put one step, so concurrent callers asking for
     * the same key get the same session.
     */
    public final synchronized ConnectionSession getOrCreateSession(DeviceInfo deviceInfo) {
        ConnectionKey key = new ConnectionKey(deviceInfo.address, deviceInfo.connectionType, deviceInfo.uuid);
        ConnectionSession session = this.sessions.get(key);
        if (session != null) {
            return session;
        } else {
            BaseTransport transport;
            // Only BLE gets a BleTransport; every other connection type, SPP included, falls
            // through to an SppTransport.
            switch(deviceInfo.connectionType) {
                case BLE:
                    transport = new BleTransport(this.context);
                    break;
                default:
                    UUID uuid = deviceInfo.uuid;
                    // A missing UUID falls back to SppTransport.SPP_UUID for the transport, but
                    // the key keeps null. So an SPP device with no UUID and one that gives
                    // SPP_UUID explicitly get separate sessions.
                    if (uuid == null) {
                        uuid = SppTransport.SPP_UUID;
                    }

                    transport = new SppTransport(this.context, uuid);
            }

            session = new ConnectionSession(transport);
            new m(session);
            // The dispatchers are attached before the session is put in the map, so any caller
            // that later finds it there sees them already set.
            session.transport.callback = new ConnectionEventDispatcher(session, 0);
            session.transport.dataCallback = new DataEventDispatcher(session, 0);
            this.sessions.put(key, session);
            return session;
        }
    }
}
