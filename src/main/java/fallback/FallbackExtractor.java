package fallback;

import extractor.ContainerExtractor;

/** the fallback container extractor (TaskDispatcher.createExtractors). */
public final class FallbackExtractor implements ContainerExtractor {
}
