package app.send

/** The watch-face file sending reporter, as WizManager holds it. */
typealias SendManager = com.valtenix.device_watch.FileTransferReporter
