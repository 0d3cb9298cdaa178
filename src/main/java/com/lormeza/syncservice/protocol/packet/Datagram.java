package com.lormeza.syncservice.protocol.packet;

/** One frame of the watch sync protocol, waiting to be sent or resent. */
public class Datagram {
    public Packet packet = new Packet();
}
