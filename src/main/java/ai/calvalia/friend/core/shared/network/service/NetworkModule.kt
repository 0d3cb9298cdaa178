/*
 * Each gateway service is built by RetrofitManager.create on first read, and Kotlin's synchronized
 * lazy keeps one instance per property.
 */
package ai.calvalia.friend.core.shared.network.service

/** The gateway services, each created once on first use. */
object NetworkModule {
    val updaterApi: UpdaterApi by lazy { RetrofitManager.create(UpdaterApi::class.java) }
    val encryptionKeyApi: EncryptionKeyApi by lazy { RetrofitManager.create(EncryptionKeyApi::class.java) }
    val uploadApi: UploadApi by lazy { RetrofitManager.create(UploadApi::class.java) }
    val imageApi: ImageApi by lazy { RetrofitManager.create(ImageApi::class.java) }
}
