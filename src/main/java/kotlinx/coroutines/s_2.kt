package kotlinx.coroutines

/** The app's name for CoroutineScope. */
typealias s_2 = CoroutineScope
