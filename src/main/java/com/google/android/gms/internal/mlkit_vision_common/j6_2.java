package com.google.android.gms.internal.mlkit_vision_common;

import ai.calvalia.friend.floatwindow.manager.FloatingWindowManager;
import ai.calvalia.friend.floatwindow.service.FloatingWindowService;
import app.filetransfer2.BluetoothFileSender;

/** The floating window's start state: a whether its service runs; b(service) installs and shows the voice card. */
public final class j6_2 {
    public static boolean a;
    /** The key of the voice card among the floating windows. */
    public static final BluetoothFileSender voiceWindow = new BluetoothFileSender();
    /** The service whose container is installed: one container for each service (its onDestroy takes it down). */
    private static FloatingWindowService installed;

    private j6_2() {
    }

    public static void b(FloatingWindowService service) {
        if (installed != service) {
            installed = service;
            FloatingWindowManager.install(service);
        }
        FloatingWindowManager.showFloatingWindow(service, voiceWindow);
    }
}
