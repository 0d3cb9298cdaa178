package extractor;

/** A media container extractor that an ExtractorFactory hands out. */
public interface ContainerExtractor {
}
