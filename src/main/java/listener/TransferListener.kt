package listener

/** Told of a file transfer's progress and of each file command's answer (TransferService.interceptors). */
interface TransferListener {
    fun onStatusChange(fileType: Int, status: Int, progress: Double)

    fun onSendFileCmdStatus(fileType: Int, sendFileCmd: Int, status: Int)
}
