package app.contact

// 社交媒体账户信息类
data class SocialMedia(
    val userName: String, // 用户名
    val label: String, // 标签
    val customLabel: String // 自定义标签
)
