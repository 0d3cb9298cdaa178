package playerimpl

/** A player event for its listeners: [id] says which, [value] what it carries. */
class PlaybackEvent(@JvmField val id: Int, @JvmField val value: Any?)
