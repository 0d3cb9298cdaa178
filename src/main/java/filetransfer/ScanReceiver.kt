package filetransfer

/** The file-transfer log under the name that ActionWrapper uses: the SDK's log switch board. */
typealias ScanReceiver = app.filetransfer.LogConfig
