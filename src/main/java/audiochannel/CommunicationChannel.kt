package audiochannel

/** An audio track's output channel: the output that its routing changes reach. */
class CommunicationChannel(@JvmField val output: Any?)
