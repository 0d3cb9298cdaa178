package streaming

import android.os.Build

/** Device constants that the media code reads. */
object RtspConstants {
    /** The device's name. */
    @JvmField val NAME: String = Build.DEVICE
}
