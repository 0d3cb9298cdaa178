package primary;

import extractor.ContainerExtractor;

/** the first of two dedicated container extractor (TaskDispatcher.createExtractors). */
public final class PrimaryExtractor implements ContainerExtractor {
}
