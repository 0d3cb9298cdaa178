package listener

/** The state listener of the watch OTA session (ota.OtaManager.mStateListener). */
class OtaEventListener : ota.OtaCallback
