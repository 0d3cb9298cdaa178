package hook

import aop.joinpoint.MethodJoinPoint

/** One interceptor of a woven method: runs around the call and proceeds through joinPoint (or not). */
fun interface Interceptor2 {
    fun invoke(joinPoint: MethodJoinPoint): Any?
}
