package featureresult;

/** A feature (dependentFeature) whose required use case (requiredFeature) the session lacks. */
public final class MissingRequirement {
    public final Object requiredFeature;
    public final Object dependentFeature;

    public MissingRequirement(Object requiredFeature, Object dependentFeature) {
        this.requiredFeature = requiredFeature;
        this.dependentFeature = dependentFeature;
    }
}
