package featureresolver;

import androidx.camera.camera2.internal.k1;
import androidx.camera.core.v2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import camera.CameraDescriptor;
import feature.CameraFeature;
import featuregroup.FeatureSet;
import featureresult.MissingRequirement;
import featureresult.Resolved;
import featureresult.Unsupported;

/** Finds the largest group of a session's features, required ones always in, that the camera runs. */
public final class FeatureGroupResolver {
    private final CameraDescriptor camera;

    public FeatureGroupResolver(CameraDescriptor camera) {
        this.camera = camera;
    }

    /** The feature's required use case when none of the use cases has its type, else null. */
    public static MissingRequirement findUnmetRequirement(CameraFeature feature, List<v2> useCases) {
        if (feature.requiredUseCase == null) {
            return null;
        }
        for (v2 useCase : useCases) {
            if (useCase.a == feature.requiredUseCase) {
                return null;
            }
        }
        return new MissingRequirement(feature.requiredUseCase, feature);
    }

    /**
     * Preferred features from index on are tried in order, each first with and then without it;
     * chosen holds those already taken. Resolved with the first group the camera runs, else Unsupported.
     */
    @SuppressWarnings("unchecked")
    public Object resolve(k1 sessionConfig, List<CameraFeature> preferred, int index, List<CameraFeature> chosen) {
        if (index == preferred.size()) {
            Set<CameraFeature> group = new LinkedHashSet<>((Set<CameraFeature>) (Set<?>) sessionConfig.d);
            group.addAll(chosen);
            return camera.supports(group) ? new Resolved(new FeatureSet(group)) : new Unsupported();
        }
        List<CameraFeature> with = new ArrayList<>(chosen);
        with.add(preferred.get(index));
        Object result = resolve(sessionConfig, preferred, index + 1, with);
        return result instanceof Resolved ? result : resolve(sessionConfig, preferred, index + 1, chosen);
    }
}
