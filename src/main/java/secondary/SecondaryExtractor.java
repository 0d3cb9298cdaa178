package secondary;

import extractor.ContainerExtractor;

/** the second of two dedicated container extractor (TaskDispatcher.createExtractors). */
public final class SecondaryExtractor implements ContainerExtractor {
}
