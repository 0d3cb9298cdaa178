package app.contact

// 网站信息类
data class Website(
    val url: String, // 网站地址
    val label: String, // 标签
    val customLabel: String // 自定义标签
)
