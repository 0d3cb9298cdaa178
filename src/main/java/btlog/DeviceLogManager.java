/*
 * Singleton that tracks one device log fetch: the requested log types, per-file info in fileInfos,
 * counters, retries and a state code, plus the writers, handlers and BLE link that other code
 * uses. Debug text goes through log(), to the shared logger when one is set and to Android's Log
 * otherwise. When a fetch ends, finishLog() collects the recorded paths for the requested types
 * and hands them to the finish callback. It then resets the counters and puts state back to its
 * starting value of 1.
 */
package btlog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import bluetooth.LogFinishListener;
import com.lormeza.syncservice.sdk.log.LogCommandType;
import app.filetransfer.LogConfig;
import connection.Connection2;
import app.device.bean.DeviceInfoBean;
import listeners.ListenerHolder;
import app.btlog.LogManager;
import app.shared.TaggedHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DeviceLogManager {

    private static final int BUFFER_SIZE = 256;
    public final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    public final ListenerHolder handler;

    public Connection2 fileManager;
    public String logPrefix;
    public LogManager uploader;
    public Context context;
    public LogFinishListener callback;
    public FileWriter fileWriter = null;
    public File logFile;
    public BufferedWriter logWriter;
    public DeviceInfoBean stateListener;
    public boolean logging = false;
    public boolean enabled = true;
    public boolean serviceConnected = false;

    /**
     * Starts at 1; reset() sets it to 3, and finishLog() sets it back to 1 afterwards.
     */
    public int state = 1;

    public final int[] buffer = new int[BUFFER_SIZE];

    public LogCommandType logType;
    public BtLogFileInfo currentLog;

    public int count;

    public final ArrayList logTypes;
    /**
     * Volatile so that the double-checked locking in getInstance() never hands another thread a
     * partly built instance.
     */
    public static volatile DeviceLogManager instance;
    private static final String TAG = "DeviceLogProvider";
    public int pending = 0;
    public final Handler mainHandler = new Handler();
    public final Handler workHandler = new Handler();

    public final Boolean debugEnabled = true;
    public int retries = 0;
    public final HashMap logFiles = new HashMap<>();

    public final HashMap fileInfos = new HashMap<>();

    /** The BTLOG GATT link, its UUIDs by key and the listener told when its service connects (the watch SDK init sets them). */
    public app.bluetooth3.BluzDeviceBle bluzDevice;
    public final HashMap<String, java.util.UUID> uuidMap = new HashMap<>();
    public connection.ServiceConnectListener serviceConnectListener;

    public final LogProviderTask cmdChannel = new LogProviderTask(this, 0);
    public final LogProviderTask wifiChannel = new LogProviderTask(this, 1);
    public DeviceLogManager()
    {
        new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        new Handler(Looper.getMainLooper());
        this.logTypes = new ArrayList();
        this.handler = new ListenerHolder(this);
        this.count = 0;
    }

    /**
     * The unlocked check avoids taking the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from creating two managers.
     */
    public static DeviceLogManager getInstance()
    {
        if (instance == null){
            synchronized (DeviceLogManager.class) {
                if (instance == null) {
                    instance = new DeviceLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * With the shared logger, the tag is folded into the text: "hello" becomes "
     * BTLOG-DeviceLogProvider hello". Otherwise Android's Log gets the tag
     * "BTLOG-DeviceLogProvider" and the bare message.
     */
    public final void log(String message)
    {
        if (debugEnabled) {
            TaggedHolder tag = LogConfig.logger;
            if (tag != null) {
                tag.logDebug((" BTLOG-" + TAG + " ").concat(message));
            } else {
                Log.d("BTLOG-" + TAG, message);
            }
        }
    }

    /**
     * Clears the per-fetch counters and the requested types but leaves fileInfos and logFiles as
     * they are, so paths recorded in earlier fetches remain.
     */
    public final void reset()
    {
        this.state = 3;
        this.count = 0;
        this.pending = 0;
        this.logType = null;
        this.retries = 0;
        this.logTypes.clear();
    }

    public final void finishLog()
    {
        log("getLogFinish()");
        final ArrayList files = new ArrayList();
        // Collect the non-empty file paths recorded for each requested log type.
        for (LogCommandType type : (ArrayList<LogCommandType>) this.logTypes) {
            for (Map.Entry btLogFileInfoEntry : (Set<Map.Entry>) this.fileInfos.entrySet()) {
                BtLogFileInfo info = (BtLogFileInfo) btLogFileInfoEntry.getValue();

                // Compares by identity (==), not equals(); a type listed twice in logTypes adds
                // its paths twice.
                if (info.logType == type) {
                    String filePath = info.filePath;
                    // Null or empty paths are skipped, so the callback may receive an empty list.
                    if(filePath != null && !filePath.isEmpty()) {
                        files.add(filePath);
                    }
                }
            }
        }

        callback.onLogFinish(files);
        // reset() leaves state at 3, so it has to be set back to 1 after it runs.
        this.reset();
        this.state = 1;
    }
}
