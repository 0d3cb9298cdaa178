/*
 * Bundles several unrelated callback implementations in one class: a static resolver that turns a
 * session configuration's required and preferred camera features into a FeatureSet, a filter test,
 * install-state handlers that change static flags and notify a listener, a reflective ID lookup,
 * and a handler that logs received datagram payloads. The instance keeps no fields of its own; the
 * members that keep state read or write static holders such as IdentifierManager, TransferLogger,
 * q_2 and h_2.
 */
package belvovo

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.camera.camera2.internal.k1
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.v2
import callback.SdkCallback
import camera.CameraDescriptor
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.m
import com.google.android.gms.internal.mlkit_vision_common.l_2
import com.google.crypto.tink.shaded.protobuf.a0_2
import com.tencent.smtt.sdk.h_2
import com.tencent.smtt.sdk.q_2
import com.lormeza.syncservice.protocol.model.Datagram
import feature.CameraFeature
import featuregroup.FeatureSet
import camera.usecase.UseCaseTypeMapper
import featureresolver.FeatureGroupResolver
import featureresult.MissingRequirement
import featureresult.Resolved
import featureresult.Unsupported
import featureresult.UnsupportedUseCase
import netutil.Filter
import identifier.IdentifierManager
import idprovider.IdSource
import log.LogUtil
import app.measure.callback.ResultCallback
import transferlog.TransferLogger

class BelvoVoBridge : SdkCallback, m, ResultCallback, Filter, IdSource, a0_2 {

    companion object {

        private const val TAG = "ResolvedFeatureGroup"

        /**
         * 解析特征组
         */
        @JvmStatic
        fun resolveFeatureGroup(sessionConfig: k1, cameraInfo: CameraDescriptor): FeatureSet? {
            // Resolution runs three ordered checks and stops at the first non-null outcome: an
            // undefined use case gives UnsupportedUseCase, then the first required feature with a
            // non-null findUnmetRequirement result wins, and only then does the resolver run.
            val resolver = FeatureGroupResolver(cameraInfo)
            // These casts are unchecked, so an e_3, d or f_3 value that is not the expected
            // collection type fails here with ClassCastException.
            val preferredFeatures = sessionConfig.e_3 as List<CameraFeature>
            l_2.a(TAG, "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = ${cameraInfo.lensFacing()}")

            val requiredFeatures = sessionConfig.d as Set<CameraFeature>
            // With neither required nor preferred features there is nothing to resolve, so the
            // caller gets null instead of an exception, and the use cases are never inspected.
            if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
                return null
            }

            val useCases = sessionConfig.f_3 as List<v2>
            require(!(requiredFeatures.isEmpty() && preferredFeatures.isEmpty())) {
                "Must have at least one required or preferred feature"
            }

            // 检查是否存在 UseCaseType 为 UNDEFINED 的用例
            val resolutionResult: Any? = useCases.firstOrNull { useCase ->
                UseCaseTypeMapper.getUseCaseType(useCase) == UseCaseType.UNDEFINED
            }?.let { useCase ->
                UnsupportedUseCase(useCase)
            }
                // 检查必需特征的依赖是否满足
                ?: requiredFeatures.firstNotNullOfOrNull { feature ->
                    FeatureGroupResolver.findUnmetRequirement(feature, useCases)
                }
                // 过滤掉依赖不满足的首选特征后解析
                ?: run {
                    // Preferred features with unmet requirements are dropped and only logged,
                    // unlike required ones, which fail the whole call; e.g. preferred [A, B] where
                    // only B lacks a requirement resolves with [A].
                    val filteredPreferred = preferredFeatures.filter { feature ->
                        val missing = FeatureGroupResolver.findUnmetRequirement(feature, useCases)
                        if (missing != null) {
                            l_2.a("DefaultFeatureGroupResolver", "resolveFeatureGroup: filtered out preferred feature due to $missing")
                        }
                        missing == null
                    }
                    l_2.a("DefaultFeatureGroupResolver", "resolveFeatureGroup: filteredPreferredFeatures = $filteredPreferred")
                    resolver.resolve(sessionConfig, filteredPreferred, 0, emptyList<CameraFeature>())
                }

            // 返回结果
            return when (resolutionResult) {
                is Resolved -> {
                    // Only a Resolved outcome yields a value; every other listed outcome becomes
                    // an IllegalArgumentException whose message names the rejected use case or the
                    // missing and dependent features.
                    val resolvedFeatureGroup = resolutionResult.featureGroup
                    l_2.a(TAG, "resolvedFeatureGroup = $resolvedFeatureGroup")
                    resolvedFeatureGroup
                }
                is Unsupported -> {
                    throw IllegalArgumentException("Feature group is not supported")
                }
                is UnsupportedUseCase -> {
                    throw IllegalArgumentException("${resolutionResult.useCase} is not supported")
                }
                is MissingRequirement -> {
                    throw IllegalArgumentException("${resolutionResult.requiredFeature} must be added for ${resolutionResult.dependentFeature}")
                }
                else -> {
                    // Any other result, including a null returned by the resolver, ends here.
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * Accepts null and any String and rejects everything else, e.g. test("a") and test(null) are
     * true while test(1) is false.
     */
    override fun test(value: Any?): Boolean {
        return value is String || value == null
    }

    override fun b(bitmap: Bitmap, pool: BitmapPool) {}

    /**
     * Clears q_2.i; onInstallFinish clears the same flag on its general path.
     */
    fun onStateReset(code: Int) {
        q_2.i = false
        val flag = h_2.a
    }

    fun onStateUpdate(code: Int) {
        val flag = h_2.a
    }

    fun onInstallFinish(code: Int) {
        // For code 243 with a registered listener, the listener is told and the method returns
        // early, so neither the log line nor the reset of q_2.i runs; with no listener, 243 takes
        // the general path like any other code.
        if (code == 243) {
            val listener = h_2.n
            if (listener != null) {
                listener.P(code)
                return
            }
        }
        LogUtil.log("QbSdk", "onInstallFinish errCode is $code")
        val flag = h_2.a
        q_2.i = false
        // On the general path the listener is notified after q_2.i is cleared, and no one is
        // notified while h_2.n is null.
        val listener = h_2.n
        if (listener != null) {
            listener.P(code)
        }
    }

    override fun u() {}

    /**
     * Gives null unless a context is passed and IdentifierManager holds a provider class, a
     * provider instance and getIdMethod; the id comes from invoking that method reflectively on
     * the provider with the context.
     */
    override fun getId(context: Context?): String? {
        if (context == null) {
            return null
        }
        if (IdentifierManager.providerClass == null || IdentifierManager.idProvider == null) {
            return null
        }
        val method = IdentifierManager.getIdMethod
        val provider = IdentifierManager.idProvider
        if (provider != null && method != null) {
            try {
                // A failing reflective call, or a non-String result failing the cast, is logged
                // and turns into a null return.
                val id = method.invoke(provider, context)
                if (id != null) {
                    return id as String
                }
            } catch (e: Exception) {
                Log.e("IdentifierManager", "invoke exception!", e)
            }
        }
        return null
    }

    /**
     * Expects a Datagram and throws ClassCastException for anything else; logging happens only
     * while TransferLogger.enabled, going to its sink with a leading space, or to Logcat at
     * verbose level when no sink is set.
     */
    override fun onResult(value: Any?) {
        val datagram = value as Datagram
        val logMsg = "receiveFileCommand datagram:" + datagram.payload
        if (TransferLogger.enabled) {
            val sink = TransferLogger.sink
            if (sink != null) {
                sink.write(" $logMsg")
            } else {
                Log.v("transferData", logMsg)
            }
        }
    }
}
