/*
 * Runs one of many small deferred actions picked by an integer kind, so one Runnable class can be
 * posted to handlers and executors for unrelated work: OTA status events, result and event sinks,
 * camera surface setup, encoder input queuing, RTSP message handling and an audio recording loop.
 * The constructor stores an untyped target and argument, and run() casts them to the types its
 * kind expects, so a mismatched pair fails with ClassCastException only when the task runs. Most
 * branches call into the target; kind 10 parses a whole RTSP message and drives the client's state
 * and requests, and kinds 26 and 27 use private helpers.
 */
package app.dispatch

import ai.calvalia.friend.floatwindow.view.RetractLayout
import android.graphics.SurfaceTexture
import android.media.ImageWriter
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import androidx.camera.camera2.internal.t3_2
import androidx.camera.core.s2_2
import androidx.camera.core.z_2
import androidx.compose.ui.node.w0_2
import androidx.concurrent.futures.m
import androidx.core.util.Consumer
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.rtsp.RtspMediaSource.RtspPlaybackException
import androidx.media3.exoplayer.rtsp.RtspMediaSource.RtspUdpUnsupportedTransportException
import androidx.window.layout.adapter.sidecar.d_2
import beacon.BeaconRangingHandler
import capture.AudioCapture
import com.bes.sdk.utils.OTAStatus
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.llfbandit.record.record.RecordState
import com.ss.bytertc.engine.mediaio.CountDownLatchI420Buffer
import com.ss.bytertc.engine.mediaio.SurfaceEglRender
import com.ss.bytertc.engine.mediaio.TextureEglRenderer
import com.tencent.smtt.sdk.w_2
import continuation.ContinuationPayload
import describe.DescribeResponse
import dualsurface.DualSurfaceProcessor
import dualsurface.DualSurfaceReleaseListener
import effects.GlSurfaceProcessor
import effects.OutputSurface
import effects.PendingSnapshot
import effects.SurfaceResultListener
import app.audio2.AudioEncodeSink
import encoder.BufferedEncoder
import encoder.EncoderInput
import app.filetransfer.DynamicByteQueue
import app.bluetooth.GlChecks
import holder.ListenerHolder
import kotlinx.coroutines.CancellableContinuation
import listing.ListReply
import media.MediaUtil
import message.MessageHolder
import recorder.AudioSession
import replies.ValueReply
import rtsp.KeepAliveTask
import rtsp.PendingRequest
import rtsp.RangeHeader
import rtsp.RtpInfoParser
import rtsp.RtspClient
import rtsp.RtspHeaders
import rtsp.RtspParser
import rtsp.SdpParser
import rtsp.SocketWriter
import session.SessionController
import session.SessionOwner
import session.SessionState
import streams.AudioDataStreamHandler
import streams.RecordStateStreamHandler
import tasks.DelayedLayoutTask
import worker.ConnectionState2
import worker.HandlerWorker
import worker.PendingMessage
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Any kind outside 0 to 28 falls into the last branch of run(), which treats the pair as a
 * record-state stream handler and a RecordState.
 */
class DispatchTask(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int,
) : Runnable {
    /**
     * Each call runs exactly one branch; the task's own fields are read-only, so the same instance
     * can be posted again and will repeat the same action.
     */
    override fun run() {
        when (kind) {
            // Maps the OTA status to events on the plugin's sink; see OtaEventManager below.
            0 -> OtaEventManager(target as OTAStatus, argument as DeviceBudsPlugin)
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val completer = target as androidx.concurrent.futures.FutureCompleter<Any?>
                val future = argument as m<*>
                // The completer is set to null first and the future is cancelled after, with
                // mayInterruptIfRunning true.
                completer.set(null)
                future.cancel(true)
            }
            2 -> {
                val reply = target as ValueReply
                // The argument is handed to the result callback unchanged, null included.
                reply.result.success(argument)
            }
            3 -> {
                val node = target as w0_2
                val task = argument as DispatchTask
                (node.e as SessionController).prepare()
                val state = node.d as SessionState
                synchronized(state.lock) {
                    state.refresh()
                    task.run()
                }
            }
            4 -> {
                val owner = target as SessionOwner
                val input = argument as androidx.compose.foundation.text.input.internal.n
                // Resolves the input with the owner's config and a literal 0, then stores the
                // outcome through pendingResult.set, replacing any earlier value.
                owner.pendingResult.set(owner.resolve(input, owner.config, 0))
            }
            5 -> {
                val reply = target as ListReply
                reply.result.success(argument as ArrayList<*>?)
            }
            6 -> (target as t3_2).onImageReleased(argument as ImageWriter)
            7 -> {
                val handler = target as BeaconRangingHandler
                val data = argument as LinkedHashMap<*, *>?
                val sink = handler.eventSinkRanging
                // With no ranging sink the data is dropped and only an error is logged; nothing is
                // thrown.
                if (sink != null) {
                    sink.success(data)
                } else {
                    Log.e("FLUTTER-BEACON - RANGING", "eventSinkRanging is null inside handler")
                }
            }
            8 -> (target as CancellableContinuation<Any?>).resumeWith(Result.success(argument as ContinuationPayload))
            9 -> {
                val params = target as WindowManager.LayoutParams
                val layout = argument as RetractLayout
                io.reactivex.rxjava3.exceptions.AppLog.info(
                    "RetractLayout",
                    "retract end: ${params.x}, width: ${layout.width}"
                )
                // The retracted view is hidden before the new layout params are applied, then a
                // DelayedLayoutTask of kind 2 is posted 16 ms later.
                layout.retractedView?.visibility = View.GONE
                layout.windowManager?.updateViewLayout(layout, params)
                layout.postDelayed(DelayedLayoutTask(layout, 2), 16L)
            }
            10 -> {
                val messageListener = target as w_2
                @Suppress("UNCHECKED_CAST")
                val lines = argument as ImmutableList<String>
                val client = messageListener.b as RtspClient
                val sender = client.sender
                val pendingRequests = client.pendingRequests
                val statusLinePattern = RtspParser.statusLinePattern
                // A first line matching the status-line pattern marks a response to this client;
                // anything else is handled as a request from the server. The line list must be
                // non-empty, or lines[0] throws.
                if (statusLinePattern.matcher(lines[0]).matches()) {
                    // Response to a request this client sent.
                    val matcher = statusLinePattern.matcher(lines[0])
                    com.google.common.base.Preconditions.checkArgument(matcher.matches())
                    val statusCode = Integer.parseInt(matcher.group(1)!!)
                    // Headers are the lines between the status line and the first blank line;
                    // blankIndex > 0 rejects a message with no blank line, where indexOf gives -1.
                    // Example: ["RTSP/1.0 200 OK", "CSeq: 3", "", "v=0"] gives blankIndex 2,
                    // headers ["CSeq: 3"] and body lines ["v=0"].
                    val blankIndex = lines.indexOf("")
                    com.google.common.base.Preconditions.checkArgument(blankIndex > 0)
                    val headerLines = lines.subList(1, blankIndex)
                    val builder = ListenerHolder(4)
                    builder.addLines(headerLines)
                    val headers = RtspHeaders(builder)
                    val separator = RtspParser.lineSeparator
                    // The body is the remaining lines joined with the parser's line separator.
                    val body = androidx.media3.container.a_2(separator, 2)
                        .c(lines.subList(blankIndex + 1, lines.size))
                    // A missing CSeq throws NullPointerException and a non-numeric one
                    // NumberFormatException, both before the try below, so neither becomes a
                    // playback error.
                    val cseq = Integer.parseInt(headers.get("CSeq")!!)
                    val errorListener = client.errorListener
                    // A response whose CSeq has no pending request is ignored. A matched request
                    // is removed first, so a second response with the same CSeq is ignored too.
                    val request = pendingRequests.get(cseq) as PendingRequest?
                    if (request != null) {
                        pendingRequests.remove(cseq)
                        val method = request.method
                        // Every handled path returns out of run(), so the code after this try is
                        // reached only when a ParserException or IllegalArgumentException was
                        // caught.
                        val error: Exception = try {
                            // Codes are tested in this order: 200 success, 401 authentication, 461
                            // transport, 301/302 redirect. Any other code ends the session with an
                            // error text of methodName(method), a space and the code.
                            if (statusCode != 200) {
                                if (statusCode != 401) {
                                    if (statusCode != 461) {
                                        if (statusCode != 301 && statusCode != 302) {
                                            RtspClient.dispatchError(
                                                client,
                                                RtspPlaybackException(RtspParser.methodName(method) + " " + statusCode)
                                            )
                                            return
                                        }
                                        // A redirect puts the client back to state 0 unless it is
                                        // already -1.
                                        if (client.state != -1) {
                                            client.state = 0
                                        }
                                        val location = headers.get("Location")
                                        if (location == null) {
                                            errorListener.onSessionError("Redirection without new location.", null)
                                            return
                                        }
                                        // The client switches to the Location URI and sends
                                        // request 2 with Accept: application/sdp to it, the same
                                        // method whose 200 response is parsed as SDP below.
                                        client.uri = Uri.parse(location)
                                        // Credentials are taken only from the new URI. A URI
                                        // without user info leaves the client with none.
                                        client.credentials = RtspParser.parseUserInfo(client.uri)
                                        val uri = client.uri
                                        val sessionId = client.sessionId
                                        sender.send(
                                            sender.buildRequest(2, sessionId, ImmutableMap.of("Accept", "application/sdp"), uri)
                                        )
                                        return
                                    }
                                    // For 461, request method 10 whose own Transport header lacks
                                    // "TCP" (a case-sensitive check) gets the UDP-unsupported
                                    // exception, and anything else the generic one. The original
                                    // request must carry a Transport header, or the !! throws.
                                    val message = RtspParser.methodName(method) + " " + statusCode
                                    val transport = request.headers.get("Transport")!!
                                    RtspClient.dispatchError(
                                        client,
                                        if (method == 10 && !transport.contains("TCP"))
                                            RtspUdpUnsupportedTransportException(message)
                                        else
                                            RtspPlaybackException(message)
                                    )
                                    return
                                }
                                // A 401 is retried once, and only when credentials exist.
                                // authRetried is set after the resend, so a second 401 falls
                                // through to the error below.
                                if (client.credentials != null && !client.authRetried) {
                                    // All challenge values are parsed in order and each overwrites
                                    // authInfo until one has scheme 2. Example: schemes [1, 2, 1]
                                    // leave the scheme-2 entry; [1, 1] leave the last one.
                                    val challenges = headers.values.o_3(RtspHeaders.normalize("WWW-Authenticate"))
                                    if (challenges.isEmpty()) {
                                        // This ParserException is caught below and ends the
                                        // session as a playback error.
                                        throw ParserException.b("Missing WWW-Authenticate header in a 401 response.", null)
                                    }
                                    for (i in 0 until challenges.size) {
                                        val authInfo = RtspParser.parseAuthenticate(challenges[i] as String)
                                        client.authInfo = authInfo
                                        if (authInfo.scheme == 2) {
                                            break
                                        }
                                    }
                                    sender.resendLast()
                                    client.authRetried = true
                                    return
                                }
                                // A 401 with no credentials, or after the one retry, ends the
                                // session.
                                RtspClient.dispatchError(
                                    client,
                                    RtspPlaybackException(RtspParser.methodName(method) + " " + statusCode)
                                )
                                return
                            }
                            when (method) {
                                // A 200 to these methods needs no further action here.
                                1, 3, 7, 8, 9, 11, 12 -> return
                                2 -> {
                                    // The body is parsed as SDP and passed on. A ParserException
                                    // or IllegalArgumentException from parsing reaches the catch
                                    // below.
                                    messageListener.O(DescribeResponse(headers, SdpParser.parse(body), false))
                                    return
                                }
                                4 -> {
                                    // Once a keep-alive task exists, a 200 to method 4 triggers
                                    // nothing more.
                                    val publicMethods = ImmutableList.copyOf(RtspParser.parsePublicMethods(headers.get("Public")))
                                    if (client.keepAliveTask != null) {
                                        return
                                    }
                                    // An empty Public list counts as no restriction; only a
                                    // non-empty list without method 2 is rejected.
                                    if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                        errorListener.onSessionError("DESCRIBE not supported.", null)
                                        return
                                    }
                                    val uri = client.uri
                                    val sessionId = client.sessionId
                                    sender.send(
                                        sender.buildRequest(2, sessionId, ImmutableMap.of("Accept", "application/sdp"), uri)
                                    )
                                    return
                                }
                                5 -> {
                                    messageListener.Q()
                                    return
                                }
                                6 -> {
                                    // A missing Range header falls back to RangeHeader.DEFAULT.
                                    val rangeValue = headers.get("Range")
                                    val range = if (rangeValue == null) RangeHeader.DEFAULT else RangeHeader.parse(rangeValue)
                                    // A malformed RTP-Info header yields an empty list, so
                                    // playback still starts without per-track info.
                                    val rtpInfos = try {
                                        val rtpInfoValue = headers.get("RTP-Info")
                                        if (rtpInfoValue == null) ImmutableList.of() else RtpInfoParser.parse(client.uri, rtpInfoValue)
                                    } catch (e: ParserException) {
                                        ImmutableList.of()
                                    }
                                    val playbackInfos = ImmutableList.copyOf(rtpInfos)
                                    val state = client.state
                                    // The state must be 1 or 2. checkState throws
                                    // IllegalStateException, which the catch below does not
                                    // handle, so it leaves run().
                                    com.google.common.base.Preconditions.checkState(state == 1 || state == 2)
                                    client.state = 2
                                    // The keep-alive task is made once per client and first fires
                                    // after half the session timeout. Example: 60000 ms timeout
                                    // gives a 30000 ms interval. The started flag keeps it from
                                    // being posted twice.
                                    if (client.keepAliveTask == null) {
                                        val interval = client.sessionTimeoutMs / 2L
                                        val keepAlive = KeepAliveTask(client, interval)
                                        client.keepAliveTask = keepAlive
                                        if (!keepAlive.started) {
                                            keepAlive.started = true
                                            keepAlive.handler.postDelayed(keepAlive, interval)
                                        }
                                    }
                                    // The pending seek position is reset before the listener
                                    // learns that playback started.
                                    client.pendingSeekPositionUs = -9223372036854775807L
                                    // The listener gets the range start converted from
                                    // milliseconds to microseconds, plus the RTP-Info entries.
                                    client.listener.onPlaybackStarted(MediaUtil.millisToMicros(range.startMs), playbackInfos)
                                    return
                                }
                                10 -> {
                                    // Both Session and Transport are required. Transport is only
                                    // checked for presence here.
                                    val sessionValue = headers.get("Session")
                                    val transportValue = headers.get("Transport")
                                    if (sessionValue == null || transportValue == null) {
                                        throw ParserException.b("Missing mandatory session or transport header", null)
                                    }
                                    val sessionHeader = RtspParser.parseSessionHeader(sessionValue)
                                    // State -1 makes checkState throw an uncaught
                                    // IllegalStateException. Otherwise the client moves to state
                                    // 1, keeps the session id and timeout, and goes on to set up
                                    // the next track.
                                    com.google.common.base.Preconditions.checkState(client.state != -1)
                                    client.state = 1
                                    client.sessionId = sessionHeader.a
                                    client.sessionTimeoutMs = sessionHeader.b
                                    client.setupNextTrack()
                                    return
                                }
                                else -> throw IllegalStateException()
                            }
                        } catch (e: ParserException) {
                            // Only these two exception types become playback errors; any other
                            // exception propagates out of run().
                            e
                        } catch (e: IllegalArgumentException) {
                            e
                        }
                        RtspClient.dispatchError(client, RtspPlaybackException(error))
                    }
                } else {
                    // Request sent by the server; it is answered with 405.
                    val matcher = RtspParser.requestLinePattern.matcher(lines[0])
                    com.google.common.base.Preconditions.checkArgument(matcher.matches())
                    RtspParser.parseMethod(matcher.group(1)!!)
                    Uri.parse(matcher.group(2)!!)
                    // Header and body lines are split at the first blank line, the same way as for
                    // responses.
                    val blankIndex = lines.indexOf("")
                    com.google.common.base.Preconditions.checkArgument(blankIndex > 0)
                    val headerLines = lines.subList(1, blankIndex)
                    val builder = ListenerHolder(4)
                    builder.addLines(headerLines)
                    val headers = RtspHeaders(builder)
                    val separator = RtspParser.lineSeparator
                    androidx.media3.container.a_2(separator, 2).c(lines.subList(blankIndex + 1, lines.size))
                    // The server's CSeq is required here too and is echoed in the reply.
                    val cseq = Integer.parseInt(headers.get("CSeq")!!)
                    // Every server request gets status 405 with an empty body, with headers built
                    // from the client's user agent, session id and the received CSeq.
                    val owner = sender.value as RtspClient
                    val responseBuilder = ListenerHolder(owner.userAgent, owner.sessionId, cseq)
                    val response = MessageHolder(405, RtspHeaders(responseBuilder), "")
                    val responseHeaders = response.headers as RtspHeaders
                    val status = response.number
                    // The reply needs a CSeq header.
                    com.google.common.base.Preconditions.checkArgument(responseHeaders.get("CSeq") != null)
                    val out = ImmutableList.builderWithExpectedSize<String>(4)
                    // Status codes map to reason phrases; an unlisted code throws
                    // IllegalArgumentException. With the fixed 405 the phrase is "Method Not
                    // Allowed".
                    val reason = when (status) {
                        200 -> "OK"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        else -> throw IllegalArgumentException()
                    }
                    // Example status line: "RTSP/1.0 405 Method Not Allowed".
                    out.add("RTSP/1.0 $status $reason")
                    val headerValues = responseHeaders.values
                    // Each header name produces one "Name: value" line per value, formatted with
                    // Locale.US.
                    val names = headerValues.f.j_3().o_3()
                    while (names.hasNext()) {
                        val name = names.next() as String
                        val values = headerValues.o_3(name)
                        for (i in 0 until values.size) {
                            out.add(String.format(Locale.US, "%s: %s", name, values[i]))
                        }
                    }
                    // A blank line ends the headers and the empty body follows, so the reply ends
                    // with two empty strings.
                    out.add("")
                    out.add(response.value as String)
                    val message = out.build()
                    owner.messageChannel.sendLines(message)
                    // The sender's counter becomes at least one more than the server's CSeq.
                    // Example: number 5 and CSeq 7 give 8; number 9 stays 9.
                    sender.number = Math.max(sender.number, cseq + 1)
                }
            }
            11 -> {
                val writer = target as SocketWriter
                val data = argument as ByteArray?
                try {
                    // A null array makes the write throw, which the catch below also absorbs.
                    writer.output.write(data)
                } catch (e: Exception) {
                    // Write failures are ignored.
                }
            }
            12 -> {
                val fragmentName = target as String?
                val violation = argument as Violation
                // The violation is logged and then rethrown, so it propagates to whatever runs
                // this task.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                throw violation
            }
            13 -> CountDownLatchI420Buffer.a(target as CountDownLatchI420Buffer, argument as Runnable)
            14 -> SurfaceEglRender.i(target as SurfaceEglRender, argument as SurfaceView)
            15 -> TextureEglRenderer.k(target as Runnable, argument as CountDownLatch)
            16 -> TextureEglRenderer.i(target as TextureEglRenderer, argument as TextureView)
            17 -> {
                val processor = target as GlSurfaceProcessor
                val snapshot = argument as PendingSnapshot
                // The snapshot is only queued here.
                processor.pendingSnapshots.add(snapshot)
            }
            18 -> {
                val processor = target as GlSurfaceProcessor
                val output = argument as OutputSurface
                // The output surface is obtained with a callback on the processor's executor. It
                // is then registered with the renderer and mapped to its output, so it can be
                // looked up later.
                val surface = output.obtainSurface(processor.executor, d_2(processor, output, 2))
                processor.renderer.t(surface)
                processor.outputSurfaces.put(output, surface)
            }
            19 -> {
                val processor = target as GlSurfaceProcessor
                val request = argument as s2_2
                // inputCount is raised before the GL checks run.
                processor.inputCount++
                val renderer = processor.renderer
                // The renderer must be initialized and this must run on its GL thread; otherwise
                // the checks fail.
                GlChecks.checkFlag(renderer.c as AtomicBoolean, true)
                GlChecks.checkThread(renderer.e_3 as Thread)
                // A SurfaceTexture is bound to the renderer's texture id and sized to the request.
                // Its Surface is handed to the request together with a listener that receives both
                // the texture and the surface. Frame callbacks then run on the processor's GL
                // handler.
                val texture = SurfaceTexture(renderer.b)
                val size = request.b
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val executor = processor.executor
                request.c(executor, z_2(processor, request, 10))
                request.b(surface, executor, SurfaceResultListener(processor, request, texture, surface))
                texture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            20 -> {
                val output = target as OutputSurface
                @Suppress("UNCHECKED_CAST")
                val consumer = (argument as AtomicReference<*>).get() as Consumer<Any?>
                consumer.accept(androidx.camera.core.j_2(output))
            }
            21 -> {
                val processor = target as DualSurfaceProcessor
                val request = argument as s2_2
                processor.inputCount++
                val renderer = processor.renderer
                // request.f picks the primary or secondary texture id. Only the secondary texture
                // gets a frame listener, so frames on the primary alone do not call back into the
                // processor.
                val primary = request.f
                val size = request.b
                GlChecks.checkFlag(renderer.initialized as AtomicBoolean, true)
                GlChecks.checkThread(renderer.glThread as Thread)
                val texture = SurfaceTexture(if (primary) renderer.primaryTextureId else renderer.secondaryTextureId)
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                request.b(surface, processor.executor, DualSurfaceReleaseListener(processor, texture, surface))
                if (primary) {
                    processor.primaryTexture = texture
                } else {
                    processor.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            22 -> {
                val processor = target as DualSurfaceProcessor
                val output = argument as OutputSurface
                // As in kind 18, but the surface is registered through the dual renderer.
                val surface = output.obtainSurface(processor.executor, d_2(processor, output, 3))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            23 -> {
                val encoder = target as BufferedEncoder
                val input = argument as EncoderInput
                // A released encoder drops the input. Otherwise it is queued and only processed
                // once trackIndex is non-negative.
                if (!encoder.released) {
                    encoder.pendingInputs.add(input)
                    if (encoder.trackIndex >= 0) {
                        encoder.processPending()
                    }
                }
            }
            24 -> {
                val encoder = target as BufferedEncoder
                // The stop signal is stored even when null, then handled by processPending once a
                // track exists.
                encoder.stopSignal = argument as Semaphore?
                if (encoder.trackIndex >= 0) {
                    encoder.processPending()
                }
            }
            25 -> {
                val worker = target as HandlerWorker
                val message = argument as PendingMessage
                // beforeAttach runs before the message is attached and afterAttach after, so each
                // hook sees the worker's state on its side of the swap.
                message.beforeAttach.run()
                worker.nextMessage = message
                worker.afterAttach.run()
            }
            26 -> dispatchImpl()
            27 -> runRecordingLoop(target as AudioSession, argument as CountDownLatch)
            28 -> {
                val handler = target as AudioDataStreamHandler
                // With no sink the bytes are dropped silently.
                handler.eventSink?.success(argument as ByteArray?)
            }
            else -> {
                val handler = target as RecordStateStreamHandler
                val state = argument as RecordState
                // The sink receives state.a(), not the enum itself.
                handler.eventSink?.success(state.a())
            }
        }
    }

    /**
     * All steps hold the queue's lock, so the idle/busy sets and assignments change together.
     */
    private fun dispatchImpl() {
        val queue = target as DynamicByteQueue
        val key = argument as HandlerWorker
        synchronized(queue) {
            @Suppress("UNCHECKED_CAST")
            val busyHandlers = queue.busy as HashSet<HandlerWorker>
            // The busy set is copied before the key is added. If the key was already busy it is in
            // the copy too and gets a second dispatchTo call.
            val previousBusy = HashSet(busyHandlers)
            @Suppress("UNCHECKED_CAST")
            (queue.idle as HashSet<HandlerWorker>).remove(key)
            busyHandlers.add(key)
            val workerMessage = key.nextMessage
            val holder = workerMessage?.holder
            // A worker with no message, no holder or an inactive listener loses its message's
            // assignment. With no message nothing is removed.
            if (workerMessage == null || holder == null || !(holder.listener as ConnectionState2).isActive()) {
                if (key.nextMessage?.key != null) {
                    @Suppress("UNCHECKED_CAST")
                    (queue.assignments as HashMap<Any?, Any?>).remove(key.nextMessage?.key)
                }
            }

            // The key is dispatched first, then each previously busy handler in HashSet iteration
            // order, which is unspecified.
            queue.dispatchTo(key)

            for (handler in previousBusy) {
                queue.dispatchTo(handler)
            }
        }
    }

    private fun runRecordingLoop(
        session: AudioSession,
        countdownLatch: CountDownLatch
    ) {
        // Both start null so that release in finally receives only what was created before any
        // failure.
        var audioCapture: AudioCapture? = null
        var encodeSink: AudioEncodeSink? = null
        try {
            val pair = session.encoderFactory().create(session.config, session)
            val encodeSink2 = pair.first as AudioEncodeSink
            // The sink is handed to release as soon as it exists.
            encodeSink = encodeSink2
            val audioConfig = pair.second as MediaFormat
            val capture = AudioCapture(session.config, audioConfig)
            audioCapture = capture
            // The recorder starts before the encoder. activeCapture and onStarted are set before
            // the latch is counted down, so a waiter sees a started session.
            capture.audioRecord.startRecording()
            encodeSink2.start()
            session.activeCapture = capture
            session.onStarted()
            countdownLatch.countDown()
            while (session.isRecording()) {
                // A pause needs both a pause request and the paused flag. The state listener is
                // told PAUSE, then the loop blocks on pauseLock until another thread releases it.
                if (session.pauseRequest != null && session.paused.get()) {
                    session.callbacks.stateListener.onStateChanged(RecordState.PAUSE)
                    session.pauseLock.acquire()
                } else {
                    val audioData = capture.read()
                    // Empty reads are skipped, so only non-empty chunks reach the encoder.
                    if (audioData.isEmpty()) {
                        continue
                    } else {
                        encodeSink2.write(audioData)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from setup or the loop goes to onError instead of propagating.
            session.callbacks.onError(e)
        } finally {
            // The latch is counted down again so a waiter is released even when setup failed; a
            // countDown at zero has no effect.
            countdownLatch.countDown()
            session.activeCapture = null
            session.release(audioCapture, encodeSink)
        }
    }

    private fun OtaEventManager(
        sapi: OTAStatus,
        descriptor: DeviceBudsPlugin,
    ) {
        // STATUS_UPDATING sends nothing from here, and unlisted statuses are only logged at debug
        // level.
        when (sapi) {
            OTAStatus.STATUS_STARTED -> {
                // Each new update resets otaProgress to -1 before the start event is sent.
                descriptor.otaProgress = -1
                // The start event carries its type and the current wall-clock time in
                // milliseconds.
                descriptor.eventSink?.success(mapOf("type" to "otaStarted", "timestamp" to System.currentTimeMillis()))
            }
            OTAStatus.STATUS_UPDATING -> {

            }
            OTAStatus.STATUS_SUCCEED -> {
                DeviceBudsPlugin.sendOtaSuccess(descriptor)
            }
            OTAStatus.STATUS_FAILED -> {
                // Failure and cancel reuse sendOtaError with different texts.
                descriptor.sendOtaError("OTA failed")
            }
            OTAStatus.STATUS_CANCELED -> {
                descriptor.sendOtaError("OTA canceled")
            }
            else -> {
                Log.d("DeviceBudsPlugin", "OTA status: $sapi")
            }
        }
    }

    /**
     * Fixes kind to 11, so run() writes data through the writer.
     */
    constructor(writer: SocketWriter, data: ByteArray, list: List<*>?) : this(
        writer,
        data,
        11
    )
}
