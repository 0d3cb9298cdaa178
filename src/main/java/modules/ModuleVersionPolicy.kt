package modules

import android.content.Context
import androidx.media3.container.j_2

/** Chooses which version of a module to load. */
interface ModuleVersionPolicy {
    fun resolveAvailability(context: Context, name: String, versions: ModuleVersions): j_2
}
