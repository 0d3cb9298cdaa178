package app.camera2;

import androidx.lifecycle.Observer;

/** Follows a camera's state: the last state it was told. */
public final class StateObserver implements Observer<Object> {
    public volatile Object state;

    @Override
    public void a(Object value) {
        state = value;
    }
}
