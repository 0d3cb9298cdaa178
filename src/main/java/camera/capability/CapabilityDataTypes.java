/*
 * A static initializer runs once, when the class is first loaded, and pairs nine camera
 * capabilities with a data type in a local map; the class has no other members.
 */
package camera.capability;

import com.ss.android.ttvecamera.cameracapabilitycollector.TECameraCapabilityCollector;

import java.util.HashMap;

/**
 * The nine keys include DEPTH_OUTPUT, MANUAL_3A and LOGICAL_MULTI_CAMERA, which are the three
 * capabilities that CapabilityConfig also keys by id.
 */
public final class CapabilityDataTypes {
    static {
        // Data type of each capability; the map is not kept.
        HashMap<TECameraCapabilityCollector.Capability, TECameraCapabilityCollector.DataType>
                dataTypeMap = new HashMap<>();
        // Each of the nine entries maps to STRING, so no capability here has any type other than
        // STRING.
        dataTypeMap.put(TECameraCapabilityCollector.Capability.DEPTH_OUTPUT,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.PREVIEW_SIZE,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.FPS_RANGE,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.MANUAL_3A,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.HIGH_SPEED_VIDEO_FPS_RANGE,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.SUPPORT_APERTURES,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.LOGICAL_MULTI_CAMERA,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.SUPPORT_EXTENSIONS,
                TECameraCapabilityCollector.DataType.STRING);
        dataTypeMap.put(TECameraCapabilityCollector.Capability.FRONT_BACK_MULTICAM_COMBOS,
                TECameraCapabilityCollector.DataType.STRING);
    }
}
