package provider

/** The FileProvider authority that the update library shares the downloaded APK under. */
object ProviderConfig {
    @JvmStatic
    var authority: String = ""
}
