package app.tasks2

/** The listener of MediaChangeNotifier's capability watch: it hands over the audio output it serves. */
class SessionProvider(@JvmField val session: TransferSession)
