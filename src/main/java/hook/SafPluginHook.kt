package hook

import aop.joinpoint.MethodJoinPoint

/**
 * The interceptors of the analytics plugin's woven onMethodCall, in the order they run; [handleInitCall] runs one of
 * them on the join point (MethodJoinPoint.proceed moves along the chain).
 */
object SafPluginHook {
    private val registered = java.util.concurrent.CopyOnWriteArrayList<Interceptor2>()

    @JvmStatic
    fun interceptors(): List<Interceptor2> = ArrayList(registered)

    @JvmStatic
    fun add(interceptor: Interceptor2) {
        registered.add(interceptor)
    }

    @JvmStatic
    fun handleInitCall(interceptor: Interceptor2, joinPoint: MethodJoinPoint): Any? = interceptor.invoke(joinPoint)
}
