package devices;

import java.util.Collection;

/** Takes a list of found devices. */
public interface DeviceListHandler {
    void handle(Collection<?> devices);
}
