package wifi;

import java.util.concurrent.ExecutorService;

/** The watch's Wi-Fi connect manager, one per process: its context and the executor of its Wi-Fi tasks. */
public class WifiConnectManager {
    public static WifiConnectManager instance;

    public Object context;
    public ExecutorService executor;
}
