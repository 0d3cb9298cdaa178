/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): its logger interface. */
package com.aliyun.emas.apm.logger;

public interface Logger {
    void d(String msg);

    void e(String msg);

    void i(String msg);

    void v(String msg);

    void w(String msg);

    void d(String msg, Throwable e);

    void e(String msg, Throwable e);

    void i(String msg, Throwable e);

    void v(String msg, Throwable e);

    void w(String msg, Throwable e);

    Logger getLogger(String tag);
}
