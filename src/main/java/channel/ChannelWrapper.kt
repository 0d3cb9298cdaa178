package channel

/** The audio attributes that MediaChangeNotifier's capability watch is given. */
typealias ChannelWrapper = y4.d_2
