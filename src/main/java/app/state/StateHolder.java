package app.state;

import app.camera2.MutableConfig;

/** A holder of one mutable value; kind 5 holds a camera control's capture-request options. */
public final class StateHolder {
    public Object value;

    public StateHolder(int kind) {
        if (kind == 5) {
            value = MutableConfig.create();
        }
    }
}
