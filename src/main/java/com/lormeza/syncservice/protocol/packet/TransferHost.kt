package com.lormeza.syncservice.protocol.packet

/** An entry of the watch link's transfer queues (QueueManager): a datagram waiting for its turn. */
class TransferHost(@JvmField val datagram: Datagram)
