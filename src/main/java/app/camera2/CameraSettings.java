package app.camera2;

/** A camera's settings: its session processor and the options the camera supports. */
public interface CameraSettings extends ConfigReader {
    ConfigOption SESSION_PROCESSOR = new ConfigOption("camerax.core.camera.SessionProcessor", Object.class, null);
    ConfigOption POSTVIEW_SUPPORTED = new ConfigOption("camerax.core.camera.isPostviewSupported", Boolean.class, null);
    ConfigOption PROCESS_PROGRESS_SUPPORTED = new ConfigOption("camerax.core.camera.isCaptureProcessProgressSupported", Boolean.class, null);

    default Object getProcessor() {
        return retrieveOption(SESSION_PROCESSOR, null);
    }

    /** The option's value, or fallback when the settings lack it. */
    default Object retrieveOption(ConfigOption option, Object fallback) {
        return listOptions().contains(option) ? retrieveOption(option) : fallback;
    }
}
