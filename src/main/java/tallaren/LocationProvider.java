package tallaren;

import com.tallaren.mas.common.TallarenLocationProvider;

/**
 * Concrete subclass with no overrides, so TallarenLocationProvider behaviour applies unchanged.
 */
public final class LocationProvider extends TallarenLocationProvider {
}
