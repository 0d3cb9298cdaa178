package tallaren;

import com.tallaren.mas.callback.TallarenResolver;

/**
 * Declares no methods, so only the defaults of TallarenResolver apply.
 */
public final class ResolverImpl implements TallarenResolver {
}
