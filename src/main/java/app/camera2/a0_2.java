package app.camera2;

import java.util.List;

/** A camera's information: a tells whether it runs the use cases with the feature group. */
public interface a0_2 {
    boolean a(List<?> useCases, f1.c_2 group);
}
