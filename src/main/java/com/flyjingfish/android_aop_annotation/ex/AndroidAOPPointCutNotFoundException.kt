/*
 * Subclass of AndroidAOPException whose message property is the constructor argument, passed up
 * unchanged.
 */
package com.flyjingfish.android_aop_annotation.ex

class AndroidAOPPointCutNotFoundException(override val message: String) :
    AndroidAOPException(message)
