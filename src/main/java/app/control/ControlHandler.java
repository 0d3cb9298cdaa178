package app.control;

/** Handles a camera control's requests on the camera's side. */
public interface ControlHandler {
}
