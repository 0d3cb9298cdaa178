/*
 * Wraps one intercepted call on a SensorsAnalyticsFlutterPlugin so that interceptors can run
 * before the plugin's own method. The constructor splits an optional trailing extra argument off
 * the incoming array. It keeps the rest as args and a shallow copy as originalArgs. proceed()
 * either advances the shared interceptor chain, handing the next Interceptor2 to
 * SafPluginHook.handleInitCall, or, once no interceptors remain, reaches the plugin through
 * invoker, staticMethod or method, checked in that order. Exceptions are unwrapped from
 * InvocationTargetException, and their stack traces are trimmed and renamed before being rethrown.
 */
package aop.joinpoint

import androidx.camera.core.StringBuilders
import app.gc.ForegroundService
import com.flyjingfish.android_aop_annotation.ex.AndroidAOPIllegalArgumentException
import com.flyjingfish.android_aop_annotation.ex.AndroidAOPPointCutNotFoundException
import com.flyjingfish.android_aop_annotation.utils.d_2
import com.sensorsdata.analytics.sensorsanalyticsflutterplugin.SensorsAnalyticsFlutterPlugin
import com.ss.android.ttvecamera.o
import hook.ChainState
import hook.Interceptor2
import hook.SafPluginHook
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

open class MethodJoinPoint(
    args: Array<Any?>,
    val plugin: SensorsAnalyticsFlutterPlugin,
    val hasExtraArg: Boolean,
    val method: Method?,
    val invoker: o?,
    val methodSignature: ForegroundService,
) {
    /**
     * Set from outside; proceed() reads its iterator, its join point and its results array, whose
     * slot 0 carries the latest interceptor result.
     */
    var interceptorChain: ChainState? = null
    /**
     * When true, proceed() runs the next interceptor instead of the target, and each step sets
     * this flag on the chain's join point to whether another interceptor follows.
     */
    var hasMoreInterceptors: Boolean = false
    /**
     * Checked only when invoker is null; it is invoked statically with the plugin and the whole
     * argument array as its two arguments.
     */
    var staticMethod: Method? = null
    val args: Array<Any?>
    val originalArgs: Array<Any?>
    val extraArg: Any?
    val argCount: Int

    /**
     * Example: with hasExtraArg and three incoming values, args gets the first two, extraArg the
     * third, and argCount becomes 2. hasExtraArg needs at least one incoming value, since an empty
     * array makes the size - 1 allocation throw.
     */
    init {
        if (hasExtraArg) {
            val realArgs = arrayOfNulls<Any>(args.size - 1)
            System.arraycopy(args, 0, realArgs, 0, args.size - 1)
            extraArg = args[args.size - 1]
            this.args = realArgs
        } else {
            extraArg = null
            this.args = args
        }
        // Array clone is shallow, so originalArgs keeps the starting references even if elements
        // of args are replaced later.
        originalArgs = this.args.clone()
        argCount = this.args.size
    }

    fun proceed(): Any? {
        val proceedArgs = this.args
        // Throws AndroidAOPIllegalArgumentException if args does not hold exactly argCount
        // entries.
        if (argCount > 0 && (proceedArgs == null || proceedArgs.size != argCount)) {
            throw AndroidAOPIllegalArgumentException()
        } else {
            val realArgs: Array<Any?>?
            if (hasExtraArg) {
                realArgs = arrayOfNulls(argCount + 1)
                proceedArgs?.let { System.arraycopy(it, 0, realArgs, 0, it.size) }
                realArgs[argCount] = extraArg
            } else {
                realArgs = proceedArgs
            }

            // When the two are different arrays, the leading proceedArgs.size values of realArgs
            // are copied back into args.
            if (realArgs != null && proceedArgs != null && realArgs !== proceedArgs) {
                System.arraycopy(realArgs, 0, proceedArgs, 0, proceedArgs.size)
            }

            try {
                if (this.hasMoreInterceptors) {
                    // With no chain attached, the call yields null.
                    val chain = this.interceptorChain ?: return null
                    val iterator = chain.iterator as ListIterator<*>
                    val joinPoint = chain.joinPoint as MethodJoinPoint
                    val results = chain.results as Array<Any?>
                    if (iterator.hasNext()) {
                        val interceptor = iterator.next() as Interceptor2
                        // This is recorded before the interceptor runs, so a nested proceed() on
                        // that join point knows whether another interceptor follows.
                        joinPoint.hasMoreInterceptors = iterator.hasNext()
                        results[0] = SafPluginHook.handleInitCall(interceptor, joinPoint)
                        return results[0]
                    }

                    // Once the iterator is exhausted, this returns the result stored by the last
                    // interceptor that ran.
                    return results[0]
                } else if (this.invoker != null) {
                    // Dispatches straight to the plugin's onMethodCall variant, casting the first
                    // two arguments to MethodCall and MethodChannel.Result; this branch returns
                    // null.
                    plugin.`onMethodCall$$1a0279c553c63c305e2bf28933f13f22$$AndroidAOP`(
                        realArgs!![0] as MethodCall,
                        realArgs[1] as MethodChannel.Result,
                    )
                    return null
                } else if (this.staticMethod != null) {
                    return this.staticMethod!!.invoke(null, plugin, realArgs)
                } else {
                    // This is the last branch: a reflective call on the plugin with the arguments
                    // spread, which requires method to be non-null here.
                    return method!!.invoke(plugin, *realArgs!!)
                }
            } catch (caught: Throwable) {
                val throwable = caught
                val regex = d_2.a
                // An InvocationTargetException is replaced by the exception the target threw, so
                // callers see the plugin's own exception.
                val targetThrowable =
                    if (throwable is InvocationTargetException) throwable.targetException!! else throwable
                // Strip AOP-generated frames and restore the original method names before rethrowing
                targetThrowable.stackTrace?.let { stackTrace ->
                    val filtered = stackTrace.toMutableList().apply {
                        var lastClassName: String? = null
                        var lastMethodName: String? = null
                        val iter = iterator()
                        while (iter.hasNext()) {
                            val elem = iter.next()
                            // Drops null frames and frames caught by the d_2 pattern checks.
                            // Unless the error is AndroidAOPPointCutNotFoundException, it also
                            // drops frames from SafPluginHook.
                            if (elem == null ||
                                (elem.className?.let { d_2.b.matcher(it).find() } == true) ||
                                ((elem.className?.let { d_2.c.matcher(it).find() } == true && (elem.methodName?.let { d_2.b.matcher(it).find() } == true))) ||
                                elem.className == SafPluginHook::class.java.name && targetThrowable !is AndroidAOPPointCutNotFoundException
                            ) {
                                iter.remove()
                            } else if (lastClassName != null && lastMethodName != null && elem.className == lastClassName && elem.methodName == lastMethodName && elem.lineNumber < 0) {
                                iter.remove()
                                lastClassName = null
                                lastMethodName = null
                            } else {
                                // Every match of d_2.a is removed from the method name. A changed
                                // name is written into the frame's private methodName field, and
                                // failures there are ignored.
                                var methodName = elem.methodName
                                methodName?.let {
                                    val m = regex.matcher(it)
                                    if (m.find()) methodName = m.replaceAll("")
                                }
                                methodName.takeIf { it != elem.methodName }?.let {
                                    lastClassName = elem.className
                                    runCatching {
                                        val f = StackTraceElement::class.java.getDeclaredField("methodName")
                                        f.isAccessible = true
                                        f.set(elem, methodName)
                                    }
                                    lastMethodName = methodName
                                }
                            }
                        }
                    }

                    // Setting the trimmed array can throw; the fallback only renames frames in the
                    // original array and removes none.
                    try {
                        targetThrowable.stackTrace = filtered.toTypedArray()
                    } catch (_: Throwable) {
                        stackTrace.forEach { elem ->
                            var name = elem.methodName
                            name?.let {
                                val m = regex.matcher(it)
                                if (m.find()) name = m.replaceAll("")
                            }
                            if (name != elem.methodName) {
                                runCatching {
                                    val f = StackTraceElement::class.java.getDeclaredField("methodName")
                                    f.isAccessible = true
                                    f.set(elem, name)
                                }
                            }
                        }
                    }
                }
                throw targetThrowable
            }
        }
    }

    /**
     * Example: a method foo taking String and Int prints JoinPoint[<plugin
     * class>.foo(java.lang.String,int)]. With no parameters the trailing-comma trim is skipped,
     * which gives foo().
     */
    final override fun toString(): String {
        val sb = StringBuilders.startingWith("JoinPoint[")
        sb.append(SensorsAnalyticsFlutterPlugin::class.java.name)
        sb.append(".")
        val sig = methodSignature
        sb.append((sig.first as Method).name)
        sb.append("(")
        val paramTypes = sig.second as Array<Class<*>>
        paramTypes.forEach {
            sb.append(it.name)
            sb.append(",")
        }
        if (paramTypes.isNotEmpty()) sb.setLength(sb.length - 1)
        return sb.append(")]").toString()
    }
}
