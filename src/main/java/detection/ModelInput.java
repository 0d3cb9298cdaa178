package detection;

import detector.ModelRunner;

/** A model runner for one kind of input (netutil.TaskCallable runs its requests). */
public class ModelInput extends ModelRunner {
    public ModelInput(Delegate delegate) {
        super(delegate);
    }
}
