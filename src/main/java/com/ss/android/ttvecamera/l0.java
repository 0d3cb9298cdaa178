package com.ss.android.ttvecamera;

import androidx.fragment.app.k0_2;

/** Hears a fragment being attached. */
public interface l0 {
    void onAttach(k0_2 fragment);
}
