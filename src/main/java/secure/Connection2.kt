package secure

import android.content.Context
import config.SecureStore

/** The link to a named secure store: reader reads its values. */
class Connection2(context: Context, id: String) {
    @JvmField val reader: Any = SecureStore(context, id)
}
