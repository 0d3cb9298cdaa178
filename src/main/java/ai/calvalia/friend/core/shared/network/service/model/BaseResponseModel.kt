/*
 * Generic Gson envelope wrapping a server payload of type T with a success flag read from JSON
 * "status", a numeric code and a message; traceId and extraId are JVM-transient, so Gson neither
 * reads nor writes them.
 */
package ai.calvalia.friend.core.shared.network.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BaseResponseModel<T>(
  @SerializedName("status") val success: Boolean,
  val code: Int,
  val message: String,
  val data: T,
  @Transient val traceId: String?,
  @Transient val extraId: Map<String, String>?
) {

  companion object {
    const val CODE_SUCCESS = 0
    const val CODE_UNKNOWN = 1
    const val CODE_SERVER_ERROR = 500
    const val CODE_UNAUTHORIZED = 401
    const val CODE_NOT_LOGIN = 9053
    const val CODE_FORBIDDEN = 403
  }

  /**
   * True for both 401 and 9053; a 403 response does not count as not logged in.
   */
  fun hasNotLogin() = code == CODE_UNAUTHORIZED || code == CODE_NOT_LOGIN

}
