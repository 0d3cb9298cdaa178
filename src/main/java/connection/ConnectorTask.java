package connection;

import androidx.appcompat.app.g_2;

import com.example.flutter_shokz_connect.ConnectionState;

import kotlin.jvm.functions.Function1;

/**
 * Reports a classic connector's link change on its handler thread: kind 5 connected, 6 connect
 * failed, any other kind (0 from the adapter broadcast, 1 from the read loop) a passive disconnect.
 */
public final class ConnectorTask implements Runnable {
    public final g_2 connector;
    public final int kind;

    public ConnectorTask(g_2 connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ConnectionState state;
        switch (kind) {
            case 5: state = ConnectionState.CONNECTED; break;
            case 6: state = ConnectionState.CONNECT_FAILED; break;
            default: state = ConnectionState.DISCONNECTED_PASSIVE; break;
        }
        ((Function1<Object, Object>) connector.e_3).invoke(state);
    }
}
