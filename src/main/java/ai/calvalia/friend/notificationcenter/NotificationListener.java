package ai.calvalia.friend.notificationcenter;

import androidx.annotation.NonNull;

/**
 * 通知监听器。
 *
 * <p>当收到系统通知时回调。</p>
 *
 */
public interface NotificationListener {

    /**
     * 收到通知时回调。
     *
     * @param data 通知数据
     */
    void onNotification(@NonNull NotificationData data);
}
