package com.lormeza.syncservice.protocol.packet

import java.util.UUID

/**
 * The watch's GATT services and characteristics. The watch's own numbers are not in the tree:
 * these are this project's values, which the stand-in watch (standin.watch.WatchPeer) serves.
 */
object GlobalUuid {
    private fun uuid(short: Int): UUID = UUID.fromString(String.format("%08x-7a74-4c61-9b6b-574154434831", short))

    @JvmField val SYNC_SERVICE: UUID = uuid(0x1000)
    @JvmField val SYNC_READ: UUID = uuid(0x1001)
    @JvmField val SYNC_WRITE: UUID = uuid(0x1002)
    @JvmField val SYNC_NOTIFY: UUID = uuid(0x1003)
    @JvmField val FILE_READ: UUID = uuid(0x1004)
    @JvmField val DFU_BASE_SERVICE: UUID = uuid(0x2000)
    @JvmField val DFU_READ: UUID = uuid(0x2001)
    @JvmField val DFU_WRITE: UUID = uuid(0x2002)
    @JvmField val BLE_SUPER_STATUS_SERVICE: UUID = uuid(0x3000)
    @JvmField val BLE_SUPER_STATUS_CHAR: UUID = uuid(0x3001)
    @JvmField val AI_SERVICE: UUID = uuid(0x4000)
    @JvmField val ASSIST_RECEIVE: UUID = uuid(0x4001)
    @JvmField val ASSIST_SEND: UUID = uuid(0x4002)
    @JvmField val ASSIST_OTHER: UUID = uuid(0x4003)
    @JvmField val CCC_DESCRIPTOR: UUID = GattUuids.clientConfigUuid
}
