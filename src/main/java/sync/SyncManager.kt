package sync

/** The watch SDK's data sync manager, one per process. */
class SyncManager private constructor() {
    companion object {
        @Volatile
        private var instance: SyncManager? = null

        @JvmStatic
        fun getInstance(): SyncManager = instance ?: synchronized(this) { instance ?: SyncManager().also { instance = it } }
    }
}
