package androidx.appcompat.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import classic.ConnectionEntry;
import classic.ConnectionRegistry;
import com.example.flutter_shokz_connect.ConnectionState;
import connection.ConnectorTask;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

/**
 * The earbuds' classic (RFCOMM) connector: c_4 the context, d the device callback, e_3 the
 * link-state callback, f the adapter, g the profile proxy being queried (a its profile), h the
 * socket, i the handler that results are posted to, j the connect thread, b set while the user
 * disconnects. a() drops the proxy, b() disconnects, c(text) writes a command.
 */
public class g_2 {
    public int a = -1;
    public volatile boolean b;
    public final Context c_4;
    public final Object d;
    public final Object e_3;
    public final Object f = LazyKt.lazy(BluetoothAdapter::getDefaultAdapter);
    public Object g;
    public volatile Object h;
    public final Object i = new Handler(Looper.getMainLooper());
    public final Object j = Executors.newSingleThreadExecutor();

    public g_2(Context context, Object deviceCallback, Object stateCallback) {
        this.c_4 = context;
        this.d = deviceCallback;
        this.e_3 = stateCallback;
        // MultiplexBroadcastReceiver kind 4 hears the headset drop the link.
        context.registerReceiver(new ai.calvalia.friend.MultiplexBroadcastReceiver(this, 4),
                new android.content.IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
    }

    @SuppressWarnings("unchecked")
    public void a() {
        BluetoothAdapter adapter = ((Lazy<BluetoothAdapter>) f).getValue();
        if (adapter != null && g != null) {
            adapter.closeProfileProxy(a, (BluetoothProfile) g);
        }
        g = null;
    }

    @SuppressWarnings("unchecked")
    public void b() {
        b = true;
        BluetoothSocket socket = (BluetoothSocket) h;
        h = null;
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        ((Function1<Object, Object>) e_3).invoke(ConnectionState.DISCONNECTED_ACTIVE);
        b = false;
    }

    /** Writes raw bytes (the plugin's sendData); false without a connected socket or on a write error. */
    public boolean write(byte[] data) {
        BluetoothSocket socket = (BluetoothSocket) h;
        if (socket == null || !socket.isConnected()) return false;
        try {
            socket.getOutputStream().write(data);
            return true;
        } catch (IOException e) {
            System.out.println("发送失败 " + e);
            return false;
        }
    }

    public void c(String text) {
        BluetoothSocket socket = (BluetoothSocket) h;
        if (socket == null || !socket.isConnected()) return;
        try {
            socket.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.out.println("发送失败 " + e);
            // The link is broken: drop the socket and report a passive disconnect, as the read loop does.
            h = null;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            String address = ConnectionRegistry.activeAddress;
            ConnectionEntry entry = address == null ? null : ConnectionRegistry.connections.get(address);
            if (entry != null) entry.connected = false;
            ((Handler) i).post(new ConnectorTask(this, 1));
        }
    }
}
