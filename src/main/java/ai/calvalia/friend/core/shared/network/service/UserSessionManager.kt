package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.PlaceholderHolder
import ai.calvalia.friend.mqtt.MqttManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用户会话管理器
 * 负责维护当前登录用户信息，并在用户发生变化时确保 MQTT 已连接
 */
object UserSessionManager {
    /**
     * Copy-on-write lets iteration continue while other threads add or remove listeners. Its one
     * entry stands for the MQTT link: on a change of user it is connected if it is down; a link that
     * is up stays as it was made, for the user it was made for.
     */
    private val listeners = CopyOnWriteArrayList(listOf(PlaceholderHolder()))
    @JvmField
    var currentUser: UserInfo? = null

    fun getCurrentUser(): UserInfo? = currentUser

    /**
     * 设置当前用户信息，如果与之前不同则执行相关操作
     */
    fun setUserInfo(newUserInfo: UserInfo?) {
        // Data-class equality: a UserInfo with identical fields, or null to null, triggers
        // nothing.
        if (currentUser != newUserInfo) {
            currentUser = newUserInfo
            // 每个监听器：若 MQTT 未连接则重新连接
            listeners.forEach {
                if (!MqttManager.isConnected()) {
                    MqttManager.connect()
                }
            }
        }
    }

    /**
     * 替换当前用户信息，不论是否相同都会执行相关操作
     */
    fun replaceUserInfo(newUserInfo: UserInfo?) {
        currentUser = newUserInfo
        // 每个监听器：若 MQTT 未连接则重新连接
        listeners.forEach {
            if (!MqttManager.isConnected()) {
                MqttManager.connect()
            }
        }
    }
}
