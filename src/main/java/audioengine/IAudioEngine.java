package audioengine;

import android.os.IInterface;

/** The Huawei audio-engine service interface (com.huawei.multimedia.audioengine.IHwAudioEngine) that AudioEngineProxy speaks. */
public interface IAudioEngine extends IInterface {}
