package component

/** A log sink that takes a level byte (16 verbose, 8 debug, 4 info, 2 warn, 1 error), a source and a message. */
interface ServiceComponent {
    fun Log(level: Byte, source: String?, message: String?)
}
