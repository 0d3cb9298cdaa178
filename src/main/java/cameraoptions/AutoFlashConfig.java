package cameraoptions;

/** A camera option of the app's CameraX configuration (ViewUtils.buildConfig). */
public final class AutoFlashConfig {
}
