package app.bluetooth.receiver

import com.alibaba.fastjson2.s_2

/** The cached open ids; OpenIdReceiver marks one stale when the system says it changed. */
class OpenIdHelper private constructor() {
    @JvmField val mOAID = s_2()
    @JvmField val mVAID = s_2()
    @JvmField val mAAID = s_2()
    @JvmField val mUDID = s_2()

    companion object {
        private val INSTANCE = OpenIdHelper()

        @JvmStatic
        fun getInstance(): OpenIdHelper = INSTANCE
    }
}
