package model;

import java.io.Closeable;

/** An input handed to a detector model; closed once the detection is done. */
public interface ModelInput extends Closeable {
}
