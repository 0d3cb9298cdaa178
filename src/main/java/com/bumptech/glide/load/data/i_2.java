package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Rewinds a file descriptor: e() seeks it to the start and returns it. */
public final class i_2 {
    public final ParcelFileDescriptor a;

    public i_2(ParcelFileDescriptor a) {
        this.a = a;
    }

    public ParcelFileDescriptor e() {
        try {
            Os.lseek(a.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new UncheckedIOException(new IOException(e));
        }
        return a;
    }
}
