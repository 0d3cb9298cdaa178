/*
 * Function object that returns a new one-element array of nulls on every call, with nothing shared
 * between calls.
 */
package com.flyjingfish.android_aop_annotation.utils

private object ReturnObjectPool : () -> Any {
    override fun invoke(): Any {
        return arrayOfNulls<Any>(1)
    }
}
