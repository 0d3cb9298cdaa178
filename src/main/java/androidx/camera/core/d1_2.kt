package androidx.camera.core

/** The served ImageProxy under the name that the app's postview conversion declares. */
typealias d1_2 = ImageProxy
