package rpc;

/** Holds the security RPC service once the RPC client has been set up; null until then. */
public final class RpcHolder {
    public volatile Object service;
}
