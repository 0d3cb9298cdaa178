package app.tasks2

/** The audio output's capabilities, as MediaChangeNotifier's capability watch keeps them. */
typealias TransferHost = g5.b_2

/** The capabilities for an output's attributes and routed device. */
typealias RouteCapabilities = g5.b_2
