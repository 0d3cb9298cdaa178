package androidx.lifecycle;

import collections.SourceMap;

/** A value that follows other values (MediatorLiveData): l holds each followed source with its i0_2. */
public class MediatorLiveData extends LiveData {
    public SourceMap l = new SourceMap();
}
