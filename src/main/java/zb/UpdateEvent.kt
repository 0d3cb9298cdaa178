package zb

import java.io.File

/** What the system-DownloadManager download reports as it goes. */
sealed class UpdateEvent {
    object Preparing : UpdateEvent()

    /** downloaded and total in bytes; -1 while unknown. */
    data class Downloading(val downloaded: Int, val total: Int) : UpdateEvent()

    data class Finished(val file: File) : UpdateEvent()

    data class Failed(val error: Throwable) : UpdateEvent()
}
