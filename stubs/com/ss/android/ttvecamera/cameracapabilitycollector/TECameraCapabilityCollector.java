// Stand-in for the ByteDance VE camera SDK's capability collector (no registry serves the SDK):
// the capabilities it names and the type of each capability's data.
package com.ss.android.ttvecamera.cameracapabilitycollector;

public final class TECameraCapabilityCollector {
    private TECameraCapabilityCollector() {
    }

    public enum Capability {
        DEPTH_OUTPUT, PREVIEW_SIZE, FPS_RANGE, MANUAL_3A, HIGH_SPEED_VIDEO_FPS_RANGE, SUPPORT_APERTURES,
        LOGICAL_MULTI_CAMERA, SUPPORT_EXTENSIONS, FRONT_BACK_MULTICAM_COMBOS
    }

    public enum DataType {
        STRING
    }
}
