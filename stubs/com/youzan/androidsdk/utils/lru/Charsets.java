// Stand-in for the Youzan SDK's Charsets (com.youzan.androidsdk.utils.lru), which no registry serves:
// the one charset that LineReader accepts.
package com.youzan.androidsdk.utils.lru;

import java.nio.charset.Charset;

final class Charsets {
    static final Charset UTF8 = Charset.forName("UTF-8");

    private Charsets() {
    }
}
