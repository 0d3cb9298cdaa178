/*
 * Encodes a Bitmap in memory and uploads it as one multipart file part. It returns the server's
 * data as a string, or null on failure. The chosen format sets three things together: the encoder
 * settings, the file extension and the MIME type.
 */
package ai.calvalia.friend.core.shared.network.service

import android.graphics.Bitmap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

/**
 * 图片服务类
 * 用于处理图片上传
 */
object ImageService {
    private val api: ImageApi by lazy { NetworkModule.imageApi }
    
    /**
     * 上传图片
     * 
     * @param fileName 文件名（不含后缀）
     * @param bitmap 要上传的位图
     * @param format 图片格式
     * @return 上传成功时返回的数据，失败则返回null
     */
    suspend fun upload(
        fileName: String,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat
    ): String? {
        val outputStream = ByteArrayOutputStream()
        
        // 压缩图片
        when (format) {
            Bitmap.CompressFormat.WEBP -> {
                // From API 30 plain WEBP is deprecated, so WEBP_LOSSY is used there. Both encode
                // at quality 100.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 100, outputStream)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream)
                }
            }
            // Only JPEG uses quality 80. PNG ignores the quality value.
            Bitmap.CompressFormat.JPEG -> bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            else -> bitmap.compress(format, 100, outputStream)
        }
        
        val imageData = outputStream.toByteArray()
        
        // 确定文件后缀名
        val extension = when (format) {
            Bitmap.CompressFormat.WEBP -> "webp"
            Bitmap.CompressFormat.JPEG -> "jpg"
            Bitmap.CompressFormat.PNG -> "png"
            else -> "webp"
        }
        
        // 确定MIME类型
        val mimeType = when (format) {
            Bitmap.CompressFormat.WEBP -> "image/webp"
            Bitmap.CompressFormat.JPEG -> "image/jpeg"
            Bitmap.CompressFormat.PNG -> "image/png"
            else -> "image/webp"
        }
        
        // 创建请求体
        val requestFile = imageData.toRequestBody(mimeType.toMediaTypeOrNull())
        
        // 创建MultipartBody.Part
        val filePart = MultipartBody.Part.createFormData(
            "file",
            "${fileName}.${extension}",
            requestFile
        )
        
        // 调用API上传
        val result = CallChecker.check { api.uploadImageResult(file = filePart) }
        // Any outcome CallChecker marks as failed, including an exception thrown by the call, ends
        // as null here.
        return if (result.success) {
            result.data as String?
        } else {
            null
        }
    }
}
