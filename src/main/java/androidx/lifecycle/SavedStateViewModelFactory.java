package androidx.lifecycle;

import android.app.Application;
import android.os.Bundle;

/** The factory of an owner's view models: the application, the owner and the default arguments. */
public final class SavedStateViewModelFactory {
    public final Application application;
    public final Object owner;
    public final Bundle defaultArgs;

    public SavedStateViewModelFactory(Application application, Object owner, Bundle defaultArgs) {
        this.application = application;
        this.owner = owner;
        this.defaultArgs = defaultArgs;
    }
}
