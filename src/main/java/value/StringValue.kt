package value

/** A string field of a report record. */
class StringValue(@JvmField val value: String?)
