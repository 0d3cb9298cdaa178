/*
 * Keeps one process-wide list of screen state handlers and relays each reported screen and
 * keyguard state to them. addListener only appends to the list, and nothing here removes entries.
 * notifyScreenState turns the two flags into one ScreenStateEvent stamped with the current
 * wall-clock time, then passes that same event to every registered handler in list order.
 */
package screenstate;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import ai.calvalia.friend.ScreenStateHandler;
import unnamed.TextUtils2;

public abstract class ScreenStateCenter {
    private static final String TAG = "ScreenStateCenter";
    /**
     * Copy-on-write means the notify loop walks a snapshot. A handler added during a notification
     * is not called in that pass, and the add throws no ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList<ScreenStateHandler> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(ScreenStateHandler handler) {
        CopyOnWriteArrayList<ScreenStateHandler> registered = ScreenStateCenter.listeners;
        // The same handler can be added more than once, and then it is called once per
        // registration.
        registered.add(handler);
        TextUtils2.logInt(registered.size(), "添加屏幕状态监听器，当前监听器数量: ", TAG);
    }

    public static void notifyScreenState(boolean isScreenOn, boolean isKeyGuardLocked) {
        io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "收到屏幕状态数据: isScreenOn=" + isScreenOn + ", isKeyGuardLocked=" + isKeyGuardLocked);
        CopyOnWriteArrayList<ScreenStateHandler> registered = ScreenStateCenter.listeners;
        io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "当前监听器数量: " + registered.size());
        // With no handlers, the method returns before it builds the event.
        if (registered.isEmpty()) {
            io.reactivex.rxjava3.exceptions.AppLog.warn(TAG, "没有注册的屏幕状态监听器");
            return;
        }
        
        // For example, isScreenOn=true and isKeyGuardLocked=false give the strings "on" and
        // "unlocked".
        ScreenStateEvent event = new ScreenStateEvent(
            isScreenOn ? "on" : "off",
            isKeyGuardLocked ? "locked" : "unlocked",
            System.currentTimeMillis()
        );

        Iterator<ScreenStateHandler> iterator = registered.iterator();
        while (iterator.hasNext()) {
            ScreenStateHandler handler = iterator.next();
            // An Exception from one handler is logged and the loop moves on to the next handler.
            // An Error is not caught and ends the loop.
            try {
                io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "调用监听器: " + handler.getClass().getSimpleName());
                handler.onScreenStateChanged(event);
                io.reactivex.rxjava3.exceptions.AppLog.info(TAG, "监听器调用成功");
            } catch (Exception e) {
                TextUtils2.logError("监听器调用失败: ", e.getMessage(), TAG, e);
            }
        }
    }
}
