package wrapper

/** Where a recording's encoded audio goes: a container file or a byte stream. */
interface MediaCodecWrapper
