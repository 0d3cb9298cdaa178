package playerimpl

/** A player's decoder counters, written under this object's lock. */
class CounterSet {
    @JvmField var renderedFrames = 0
    @JvmField var droppedFrames = 0
}
