package sound

import android.content.Context

/** Plays the app's notification sound effects; created by unnamed.DeferredInitializer. */
class SoundEffectManager(val context: Context)
