package app.thread

/** User profile passed from Flutter for the Youzan login. */
data class YouzanUserProfile(
    val openUserId: String,
    val avatar: String,
    val extra: String,
    val nickName: String,
    val gender: String
)
