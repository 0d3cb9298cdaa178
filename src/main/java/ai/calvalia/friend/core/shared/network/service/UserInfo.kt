package ai.calvalia.friend.core.shared.network.service

/**
 * 用户登录信息
 */
data class UserInfo(
    val userId: Long,
    val nickName: String?,
    val phone: String?,
    val accessToken: String
)
