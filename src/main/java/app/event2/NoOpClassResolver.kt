package app.event2

import resolver.ClassResolver
import resolver.ResolvedClass

class NoOpClassResolver : ClassResolver {

    override fun resolveClassInfo(clazz: Class<*>): ResolvedClass? = null
}
