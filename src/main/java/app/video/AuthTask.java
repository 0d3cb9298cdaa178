/*
 * Shared state for one auth run: loader, poller, reflector, executor and client credentials;
 * loader and poller are volatile so writes are visible across threads.
 */
package app.video;

import java.util.concurrent.ThreadPoolExecutor;

import app.gc.ForegroundService;

/** @noinspection ALL*/
public final class AuthTask extends BaseAuthTask {
    public volatile ForegroundService loader;
    public volatile Poller poller;
    public com.google.common.reflect.j_2 reflector;
    public ThreadPoolExecutor executor;
    public String clientId;
    public String accessToken;
}
