/*
 * Gson model of an available APK update, where JSON "size" maps to the nullable fileSize and
 * "force" carries the force flag.
 */
package ai.calvalia.friend.core.shared.network.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateApkInfo(
  val name: String,
  val description: String,
  val code: Int,
  val url: String,
  val updateTime: String,
  @SerializedName("size") val fileSize: Long?,
  @SerializedName("force") val force: Boolean = false,
)
