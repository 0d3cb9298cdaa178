// Stand-in for a Classic Bluetooth serial (SPP) device at the far end of an RFCOMM link: the launcher
// and the tests join it to the socket that Robolectric's Bluetooth shadows hand the app. Like a serial
// loopback device, it sends back each chunk of bytes that the app writes, until the link closes.
package standin.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPeer extends Thread {
    private final InputStream fromApp;
    private final OutputStream toApp;

    public SerialPeer(InputStream fromApp, OutputStream toApp) {
        super("SerialPeer");
        this.fromApp = fromApp;
        this.toApp = toApp;
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = fromApp.read(buffer)) > 0) {
                toApp.write(buffer, 0, n);
                toApp.flush();
            }
        } catch (IOException e) {
            // The link is closed.
        }
    }
}
