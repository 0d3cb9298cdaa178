package quirk

import ad.d_2
import androidx.camera.core.impl.Quirk

/** The quirks of this device's camera that the image processing step asks about; no device list here names one. */
object DeviceQuirks {
    @JvmField
    val quirks = d_2(emptyList<Quirk>())
}
