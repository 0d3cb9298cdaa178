package scheduling;

import android.content.Context;
import app.gc.ServiceDependency;

/** A service built from the application context and its dependency. */
public final class ContextService {
    public final Context context;
    public final ServiceDependency dependency;

    public ContextService(Context context, ServiceDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }
}
