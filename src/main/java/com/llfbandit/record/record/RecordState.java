package com.llfbandit.record.record;

/** The recorder's state; a() is the id Dart receives. */
public enum RecordState {
    PAUSE(0), RECORD(1), STOP(2);

    private final int id;

    RecordState(int id) {
        this.id = id;
    }

    public int a() {
        return id;
    }
}
