package com.bes.bessdk.service.base;

import com.bes.sdk.device.HmDevice;
import com.bes.sdk.utils.DeviceProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// Stand-in for the earbuds maker's device SDK (Bestechnic), which no registry serves: a connection's settings.
/** a the protocol, b the service UUID, c the device, d and e the link settings, f whether to use the total data,
 * uuidGroups the (service, characteristic, descriptor) triples whose notifications are enabled one after another. */
public class BesServiceConfig {
    public DeviceProtocol a;
    public UUID b;
    public HmDevice c;
    public int d;
    public int e;
    public boolean f;
    public List<UUID[]> uuidGroups = new ArrayList<>();
}
