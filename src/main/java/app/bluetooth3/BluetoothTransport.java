/*
 * Abstract Bluetooth transport holding the shared context, adapter, handler and session, with
 * connecting, closing, blocking reads and writes left to subclasses.
 */
package app.bluetooth3;

import ai.calvalia.friend.DispatchRunnable;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import protocol.Connection2;

public abstract class BluetoothTransport {

    public Context context;
    public BluetoothAdapter adapter;
    public Handler handler;
    /**
     * Volatile so that a session set on one thread is seen by the reading and writing threads
     * without locking.
     */
    public volatile Connection2 session;
    public DispatchRunnable peer;

    public abstract void connect();
    public abstract void close();
    public abstract int readInto(byte[] buffer, int offset, int length) throws InterruptedException;
    public abstract void write(byte[] buffer);
    public abstract int readByte() throws InterruptedException;
}
