/*
 * Keeps a process-wide registry of NotificationListener objects, with static methods to add and
 * remove listeners that log the list size after each change.
 */
package ai.calvalia.friend.notificationcenter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.TextUtils2;

/**
 * 通知中心。
 *
 * <p>负责管理通知监听器。</p>
 *
 */
public abstract class NotificationCenter {

    /**
     * CopyOnWriteArrayList lets the list be iterated while listeners are added or removed on other
     * threads, without ConcurrentModificationException. Duplicates are allowed: adding one
     * listener twice registers it twice.
     */
    public static final CopyOnWriteArrayList<NotificationListener> listeners = new CopyOnWriteArrayList<>();
    public static final Object lock = new Object();
    public static final ArrayList pendingListeners = new ArrayList<>();

    /**
     * 添加通知监听器。
     *
     * @param listener 要添加的通知监听器
     */
    public static void addListener(@NonNull NotificationListener listener) {
        final CopyOnWriteArrayList<NotificationListener> safeList = listeners;
        safeList.add(listener);

        TextUtils2.logInt(safeList.size(), "添加通知监听器，当前监听器数量: ", "NotificationCenter");
    }

    /**
     * 移除通知监听器。
     *
     * @param listener 要移除的通知监听器
     */
    public static void removeListener(@NonNull NotificationListener listener) {
        final CopyOnWriteArrayList<NotificationListener> safeList = listeners;
        // Removes only the first matching occurrence, so a listener added twice stays registered
        // once.
        safeList.remove(listener);

        TextUtils2.logInt(safeList.size(), "移除通知监听器，当前监听器数量: ", "NotificationCenter");
    }

}
