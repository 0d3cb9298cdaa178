package app.dispatch

import com.google.common.collect.ImmutableSet

/** ImmutableSet.iterator() under the name that DispatchTask calls it by (the RTSP header names). */
internal fun <E> ImmutableSet<E>.o_3(): Iterator<E> = iterator()
