// Stand-in for the ali_auth Flutter plugin's status table (a pub plugin around Aliyun's one-click
// login SDK; no registry serves it). Its texts are not here, so a code has no text of its own.
package com.sean.rao.ali_auth.utils;

public final class StatusAll {
    private StatusAll() {}

    /** The text for a status code: none here. */
    public static String a(String code) {
        return "";
    }
}
