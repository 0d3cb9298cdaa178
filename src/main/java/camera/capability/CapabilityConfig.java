/*
 * Holds a supported flag, a raw capability list and a CapabilityDataTypes reference, all false or
 * null until they are set from outside.
 */
package camera.capability;

import com.ss.android.ttvecamera.cameracapabilitycollector.TECameraCapabilityCollector;

import java.util.ArrayList;
import java.util.HashMap;

public final class CapabilityConfig {

    public boolean supported = false;
    public ArrayList capabilityList = null;
    public CapabilityDataTypes dataTypes = null;

    static {
        // Capability ids mapped to capabilities; the map is not kept.
        HashMap<Integer, TECameraCapabilityCollector.Capability> capabilityMap = new HashMap<>();
        // Only the three ids 8, 1 and 11 get entries; any other id has none.
        capabilityMap.put(8, TECameraCapabilityCollector.Capability.DEPTH_OUTPUT);
        capabilityMap.put(1, TECameraCapabilityCollector.Capability.MANUAL_3A);
        capabilityMap.put(11, TECameraCapabilityCollector.Capability.LOGICAL_MULTI_CAMERA);
    }
}
