/*
 * Runs one of several unrelated tasks chosen by the integer a, using the untyped slots c, d and e
 * and the flag b as inputs. Each branch of run() casts those slots to its own types, so a task
 * works only if it was built in the order that branch expects. The two secondary constructors
 * rearrange their arguments into that order.
 */
package androidx.camera.video

import ai.calvalia.friend.youzan.webview.YouzanStoreActivity
import app.thread.YouzanAuthManager
import app.thread.YouzanUserProfile
import androidx.activity.LoginSuccessCallback
import androidx.camera.core.s2_2
import androidx.camera.core.impl.Timebase
import android.content.Context
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import com.google.common.base.Preconditions
import youzan.events.LoginSuccessAction
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import transfer.sync.MetricsSessionUtils
import transfer.sync.PlaybackSessionFactory
import transfer.sync.PlaybackSessionHolder
import player.PlayerState
import util.Logger

/**
 * A wrong payload type for the chosen kind fails with ClassCastException only when run() executes,
 * not at construction.
 */
class x_2(
    val a: Int,
    val c: Any?,
    val d: Any?,
    val e: Any?,
    val b: Boolean,
) :
    Runnable  {

    /**
     * Always builds kind 1, storing context in c, player in d, factory in e and register in b.
     */
    constructor(context: Context, register: Boolean, player: PlayerState, factory: PlaybackSessionFactory)
    : this(1, context, player, factory, register)

    /**
     * The kind comes last and the flag first here, so the caller picks the branch explicitly.
     */
    constructor(flag: Boolean, target: Any?, message: String?, extra: Any?, kind: Int)
    : this(kind, target, message, extra, flag)

    override fun run() {
        // The task to run is selected by [a].
        when (a) {

            0 -> {
                val target = c as o0_2
                val request = d as s2_2
                val timebase = e as Timebase
                val flag = b
                val current = target.z
                // The previous request's d() runs only when it exists and its a() returns false,
                // and this happens before z is replaced.
                if (current != null && !current.a()) {
                    target.z.d()
                }
                target.l0 = flag
                target.z = request
                target.A = timebase
                target.h(request, timebase, true)
            }

            1 -> {
                val context = c as Context
                val register = b
                val player = d as PlayerState
                val factory = e as PlaybackSessionFactory
                // With no metrics manager the holder stays null, so only a log line is written and
                // no listener or session id is set.
                val metricsManager =
                    context.getSystemService(Context.MEDIA_METRICS_SERVICE) as MediaMetricsManager?

                val playbackSessionHolder = if (metricsManager != null) {
                    PlaybackSessionHolder(
                        context, metricsManager.createPlaybackSession()
                    )
                } else {
                    null
                }

                if (playbackSessionHolder == null) {
                    Logger.log(
                        "ExoPlayerImpl",
                        "MediaMetricsService unavailable."
                    )
                } else {
                    // register decides only whether the listener is added; the session id is
                    // recorded either way.
                    if (register) {
                        player.analytics.listeners.add(playbackSessionHolder)
                    }

                    val newSessionId = playbackSessionHolder.playbackSession.getSessionId()
                    // The state check and the write happen under the factory's lock, so another
                    // thread locking the same factory cannot slip in between them; a failed check
                    // throws IllegalStateException and leaves the id unchanged.
                    synchronized(factory) {
                        val sessionIdHolder = factory.sessionIdHolder
                        val currSessionId = sessionIdHolder.sessionId as LogSessionId?
                        val noneSessionId = LogSessionId.LOG_SESSION_ID_NONE
                        Preconditions.checkState(MetricsSessionUtils.isNoneSessionId(currSessionId))
                        sessionIdHolder.sessionId = newSessionId
                    }
                }
            }

            2 -> {
                WebViewClientProxyApi.WebViewClientImpl.i(
                    c as WebViewClientProxyApi.WebViewClientImpl,
                    d as WebView?, e as String?, b
                )
            }

            3 -> {
                val succeeded = b
                val onSuccess = c as LoginSuccessCallback
                val message = d as String?
                val result = e as MethodChannel.Result
                // On failure a null message falls back to a default, and the Flutter result gets
                // an error with a fixed code.
                if (succeeded) {
                    onSuccess.invoke()
                } else {
                    val errorMsg = message ?: "Youzan login failed"
                    Log.w("com.example.app/youzan", "Youzan \u767b\u5f55\u5931\u8d25: $errorMsg")
                    result.error("YOUZAN_LOGIN_FAILED", errorMsg, null)
                }
            }

            else -> {
                val succeeded = b
                val profile = c as YouzanUserProfile?
                val errorMessage = d as String?
                val activity = e as YouzanStoreActivity
                // A success flag with a null profile takes the failure path, where the default
                // message is shown.
                if (succeeded && profile != null) {
                    YouzanAuthManager.login(profile, LoginSuccessAction(activity, 1))
                } else {
                    Log.w("YouzanStoreActivity", "App 登录流程未完成: $errorMessage")
                    val message = errorMessage ?: "登录已取消"
                    // Every failure clears loginPending, shows the toast and navigates the browser
                    // back.
                    activity.loginPending = false
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                    activity.youzanBrowser.goBack()
                }
            }
        }


    }
}
