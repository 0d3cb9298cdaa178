package com.google.crypto.tink.shaded.protobuf;

/** The extension registry that keyset protos are parsed with. */
public final class p_2 {
    private p_2() {
    }

    public static ExtensionRegistryLite a() {
        return ExtensionRegistryLite.getEmptyRegistry();
    }
}
