package extractor

/** The input an extractor reads (a Seeker is asked for its duration). */
interface ExtractorInput
