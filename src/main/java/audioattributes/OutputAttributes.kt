package audioattributes

/** The audio attributes of an output's capability watch. */
typealias OutputAttributes = y4.d_2
