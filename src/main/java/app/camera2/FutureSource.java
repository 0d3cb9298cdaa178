package app.camera2;

import androidx.concurrent.futures.m;

/** Something that hands out a future of its value. */
public interface FutureSource {
    m getFuture();
}
