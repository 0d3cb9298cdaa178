package proxy.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed, so renaming or moving this class keeps its serialized name; fields
 * missing from the input take these defaults.
 */
@Serializable
@SerialName("ai.calvalia.proxy.config.SocksConfig")
data class SocksConfig(
    val localAddress: String = "socks-bus",
    val connectTimeoutMs: Int = 8000,
    /** accept backlog。 */
    val listenBacklog: Int = 128,
    /**
     * UDP 会话空闲超时（秒），默认 300s。
     */
    val udpSessionIdleSeconds: Int = 300,
    /**
     * UDP-in-TCP 开关，默认关。
     */
    val udpInTcpEnabled: Boolean = false,
    /**
     * 单条 UDP-in-TCP tunnel idle timeout（ms），默认 60s。
     */
    val udpInTcpIdleTimeoutMs: Int = 60_000,
    /**
     * UDP-in-TCP 单帧 payload 长度上限，默认 65535。
     */
    val udpInTcpMaxPayloadBytes: Int = 65_535,
)
