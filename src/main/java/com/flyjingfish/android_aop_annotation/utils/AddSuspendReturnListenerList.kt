/*
 * Function object that ignores its argument and returns a new empty ArrayList on every call.
 */
package com.flyjingfish.android_aop_annotation.utils

private object AddSuspendReturnListenerList : (Any) -> Any {
    override fun invoke(holder: Any): Any {
        return ArrayList<Any?>()
    }
}
