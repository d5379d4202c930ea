package router

import lotus.Lotus

/** The router names of the routing center; each hands out what [Lotus] resolves. */
object ModuleRouter {
    fun <T> get(api: Class<T>): T = Lotus.resolve(api)
}

fun <T> resolve(api: Class<T>): T = Lotus.resolve(api)

fun <T> seekImplementation(api: Class<T>): T = Lotus.resolve(api)
