package processing;

/** One step of image processing: apply turns its input into its output. */
public interface ImageOperation {
    Object apply(Object input) throws Exception;
}
