package app.tasks2

/** An audio output: its capability watch follows the routed device. */
class AudioOutput(@JvmField var routeTracker: MediaChangeNotifier?)
