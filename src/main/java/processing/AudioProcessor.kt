package processing

/** A step that processes audio before the sink (type only: the builder's list is empty). */
interface AudioProcessor
