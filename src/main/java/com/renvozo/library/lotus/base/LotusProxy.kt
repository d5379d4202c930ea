package com.renvozo.library.lotus.base

/** Marks the implementation of a Module*Api that [lotus.Lotus] hands out for the given module. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LotusProxy(val value: String)
