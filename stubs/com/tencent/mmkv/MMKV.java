/*
 * Stand-in for Tencent MMKV (its served AAR needs a native library that can't load on the JVM):
 * a key-value store kept in a properties file, under the app's files dir once initialize(ctx)
 * is called, else in a temporary folder. The app calls it both by MMKV's names and by the
 * short names its build gave them (f = defaultMMKV, e = decodeString, b = decodeBool,
 * h = encode, m = removeValueForKey, j = initialize, f = the root folder once initialized,
 * a = the process mode per store id, a(mode, handle, id) = the store that getMMKVWithID opened).
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class MMKV {
    private static File root;
    private static MMKV defaultInstance;
    public static String f;
    public static final Map<String, Integer> a = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    public static synchronized String initialize(Context context) {
        root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        defaultInstance = null;
        f = root.getPath();
        return f;
    }

    public static String j(Context context) {
        return initialize(context);
    }

    /** Opens the store named id; the handle stands for it until a(mode, handle, id) wraps it. */
    public static long getMMKVWithID(String id, int mode, String cryptKey, String rootPath, long capacity,
            boolean readOnly, int processMode, int flags, boolean aes256, int expectedMode, int unused) {
        if (f == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return id.hashCode() & 0xffffffffL | 1L << 32;
    }

    public static MMKV a(int mode, long handle, String id) {
        return new MMKV(new File(root, id));
    }

    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) {
            if (root == null) {
                try {
                    root = Files.createTempDirectory("mmkv").toFile();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            defaultInstance = new MMKV(new File(root, "mmkv.default"));
        }
        return defaultInstance;
    }

    public static MMKV f() {
        return defaultMMKV();
    }

    private synchronized void save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    private synchronized boolean put(String key, String value) {
        values.setProperty(key, value);
        save();
        return true;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public synchronized boolean decodeBool(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, Long.toString(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, Boolean.toString(value));
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    public String e(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public boolean b(String key) {
        return decodeBool(key);
    }

    public boolean h(String key, String value) {
        return encode(key, value);
    }

    public void m(String key) {
        removeValueForKey(key);
    }

    public long d(long defaultValue, String key) {
        return decodeLong(key, defaultValue);
    }

    public boolean g(long value, String key) {
        return encode(key, value);
    }

    public boolean i(String key, boolean value) {
        return encode(key, value);
    }
}
