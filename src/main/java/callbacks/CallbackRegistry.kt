package callbacks

import java.util.concurrent.CopyOnWriteArrayList

/** Callbacks that drop cached session data (e.g. the encryption key); each is run by the caller. */
object CallbackRegistry {
    val callbacks: MutableList<() -> Unit> = CopyOnWriteArrayList()
}
