// Stand-in for the earbuds maker's device SDK (Bestechnic), which no registry serves: a message and its bytes.
package com.bes.sdk.message;

public class BaseMessage {
    public byte[] a;
}
