package com.lormeza.syncservice.protocol.model;

/** A received file command's payload as the file-command log shows it. */
public class Datagram {
    public byte[] payload;
}
