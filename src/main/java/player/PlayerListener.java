package player;

import java.util.List;

import text.CueGroup;

/** Told of a player's metadata, audio attributes and cues. */
public interface PlayerListener {
    default void onMediaMetadataChanged(MediaDetails metadata) {}

    default void onAudioAttributesChanged(AudioAttrs attributes) {}

    default void onCues(CueGroup cues) {}

    default void onCues(List<?> cues) {}

    default void onMetadata(TimedMetadata metadata) {}
}
