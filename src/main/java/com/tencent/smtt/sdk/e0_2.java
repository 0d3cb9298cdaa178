package com.tencent.smtt.sdk;

/** The app's own marker object; its callers only create it. d holds the security RPC service. */
public final class e0_2 {
    public static final rpc.RpcHolder d = new rpc.RpcHolder();
}
