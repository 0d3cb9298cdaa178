package com.lormeza.syncservice.protocol.packet

import java.util.UUID

/** GATT descriptor UUIDs the watch link writes. */
object GattUuids {
    /** The standard Client Characteristic Configuration descriptor (0x2902). */
    @JvmField
    val clientConfigUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
