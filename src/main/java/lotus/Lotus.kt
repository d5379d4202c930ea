package lotus

import com.renvozo.library.lotus.base.LotusProxy

/**
 * The routing center: maps each Module*Api interface to its @LotusProxy implementation and hands
 * out one instance per interface.
 */
object Lotus {
    private val implementations = mapOf(
        "com.talralor.genme.routingcenter.ModuleAppApi" to "com.talralor.genme.routingcenter.AppApiImpl",
        "com.talralor.genme.routingcenter.ModuleEditApi" to "com.talralor.genme.edit.routingcenter.EditApiImpl",
        "com.talralor.genme.routingcenter.ModuleAlbumApi" to "com.talralor.genme.album.routingcenter.AlbumApiImpl",
        "com.talralor.genme.routingcenter.ModuleSubscribeApi" to "com.talralor.genme.subscribe.routingcenter.SubscribeApiImpl",
        "com.talralor.genme.routingcenter.ModuleCalleRixApi" to "com.talralor.genme.routingcenter.CalleRixApiImpl",
        "com.talralor.genme.routingcenter.ModuleShareApi" to "com.talralor.genme.routingcenter.ShareApiImpl",
    )
    private val instances = HashMap<Class<*>, Any>()

    @JvmStatic
    @Synchronized
    fun <T> resolve(api: Class<T>): T {
        val instance = instances.getOrPut(api) {
            val name = implementations[api.name] ?: error("no implementation registered for ${api.name}")
            val impl = Class.forName(name)
            check(impl.isAnnotationPresent(LotusProxy::class.java) && api.isAssignableFrom(impl)) { "$name is not a @LotusProxy ${api.name}" }
            impl.getDeclaredConstructor().newInstance()
        }
        return api.cast(instance)
    }
}

typealias RoutingCenter = Lotus
typealias ModuleLocator = Lotus

fun <T> resolve(api: Class<T>): T = Lotus.resolve(api)
