package screenstate

/** One screen change as ScreenStateCenter hands it on: screen "on"/"off", state "locked"/"unlocked". */
data class ScreenStateEvent(val screen: String, val state: String, val timestamp: Long)
