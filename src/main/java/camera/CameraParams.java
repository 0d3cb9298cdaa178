package camera;

/** Camera parameters to apply (type only). */
public class CameraParams {
}
