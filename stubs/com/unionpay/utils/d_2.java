// Stand-in for the UnionPay SDK's text resources (no registry serves the SDK): a() gives the texts
// of the quit-payment dialog: a the question, b the quit button, c the stay button, d the title.
package com.unionpay.utils;

public final class d_2 {
    private static final d_2 TEXTS = new d_2();

    public final Object a = "确定要退出支付吗？";
    public final Object b = "退出";
    public final Object c = "继续支付";
    public final Object d = "提示";

    public static d_2 a() {
        return TEXTS;
    }
}
