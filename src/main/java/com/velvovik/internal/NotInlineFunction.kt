package com.velvovik.internal

/** Marks a function that a code shrinker must keep as its own call. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class NotInlineFunction
