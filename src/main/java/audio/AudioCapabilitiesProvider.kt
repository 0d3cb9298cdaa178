package audio

import ai.calvalia.friend.audio.AudioRouteManager

/** The audio sink's capabilities, from the route (context, device, capability source and offload policy). */
class AudioCapabilitiesProvider(@JvmField val route: AudioRouteManager)
