package agps;

import android.content.Context;

/** The watch's assisted-GPS data manager, one per process: the transfer service, the context and the agps folder. */
public class AgpsManager {
    public static AgpsManager instance;

    public final int kind;
    public Object transferService;
    public Context context;
    public String agpsDir;

    public AgpsManager(int kind) {
        this.kind = kind;
    }
}
