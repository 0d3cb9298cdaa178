package androidx.camera.video;

import androidx.camera.core.impl.Timebase;
import androidx.camera.core.s2_2;

/**
 * The video recorder: z the latest surface request, A its source's timebase, l0 whether the input
 * goes through a processor; h(request, timebase, reconfigure) sets recording up for the request
 * (the encoder is not rebuilt here: the set-up request is kept in configured).
 */
public class o0_2 {
    public s2_2 z;
    public Timebase A;
    public boolean l0;
    public s2_2 configured;

    public void h(s2_2 request, Timebase timebase, boolean reconfigure) {
        configured = request;
    }
}
