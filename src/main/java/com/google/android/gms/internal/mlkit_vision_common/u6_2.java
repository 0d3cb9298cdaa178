package com.google.android.gms.internal.mlkit_vision_common;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

import idprovider.IdSource;

/** Chooses the device-id source of this device's maker. */
public abstract class u6_2 {
    /** vivo's id provider: the OAID row of its content provider. */
    static final Uri VIVO_OAID = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    /** Samsung: its device-id service; vivo: its id provider; else none (null). */
    public static IdSource b() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (maker.contains("samsung")) {
            return context -> new com.lormeza.syncservice.transfer.DataTransferHandler(0).getId(context);
        }
        if (maker.contains("vivo")) {
            return context -> {
                try (Cursor cursor = context.getContentResolver().query(VIVO_OAID, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int column = cursor.getColumnIndex("value");
                        return column < 0 ? null : cursor.getString(column);
                    }
                }
                return null;
            };
        }
        return null;
    }
}
