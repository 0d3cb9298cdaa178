package encoding

/** The options an encoder is given: the same class as pc.EncodeOptions. */
typealias EncodeOptions = pc.EncodeOptions
