// Stand-in for the Alipay security SDK's device-fingerprint RPC interface (not served by a registry).
package com.alipay.tscenter.biz.rpc.deviceFp;

/** Sends a collected log; the reply is JSON with a boolean "success". */
public interface BugTrackMessageService {
    String logCollect(String content);
}
