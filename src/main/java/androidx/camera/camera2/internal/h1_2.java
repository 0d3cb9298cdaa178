package androidx.camera.camera2.internal;

import java.util.ArrayList;
import java.util.List;

import app.camera2.m0;
import app.camera2.s0_2;

/** Builds a capture configuration: a the template, d(surface) adds a surface, c(options) adds options, e() builds. */
public class h1_2 {
    public int a = -1;
    private final List<s0_2> surfaces = new ArrayList<>();
    private final List<Object> options = new ArrayList<>();

    public void d(s0_2 surface) {
        surfaces.add(surface);
    }

    @SuppressWarnings("unchecked")
    public void c(Object config) {
        if (config instanceof List) {
            options.addAll((List<Object>) config);
        } else {
            options.add(config);
        }
    }

    public m0 e() {
        return new m0(new ArrayList<>(surfaces), new ArrayList<>(options), a);
    }
}
