package app.listener

/** Listener of the watch link's transfer events; BlueManager keeps one. */
interface TransferListenBLE
