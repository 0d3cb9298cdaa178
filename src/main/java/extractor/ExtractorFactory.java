package extractor;

/** Makes the extractors to try on a media container. */
public interface ExtractorFactory {
    ContainerExtractor[] createExtractors();
}
