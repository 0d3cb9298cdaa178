package mlfeature

import com.google.mlkit.common.sdkinternal.d_2
import com.google.mlkit.common.sdkinternal.f

/** An ML Kit feature's client: its loader with the two shared components it runs on. */
class FeatureClient(
    @JvmField val loader: FeatureLoader,
    @JvmField val components: d_2,
    @JvmField val executors: f,
)
