package playback;

/** Told when the audio output is about to become noisy (headphones unplugged). */
public interface PlaybackListener {
    void onAudioBecomingNoisy();
}
