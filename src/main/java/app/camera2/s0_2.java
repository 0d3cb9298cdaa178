package app.camera2;

/** A surface that a capture request draws to. */
public class s0_2 {
}
