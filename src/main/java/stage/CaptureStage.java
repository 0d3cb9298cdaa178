package stage;

/** One stage of a capture request. */
public interface CaptureStage {
    int stageId();
}
