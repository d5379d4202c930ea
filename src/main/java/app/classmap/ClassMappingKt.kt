package app.classmap

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import java.lang.Double as JDouble
import java.lang.Integer as JInteger
import java.lang.Byte as JByte
import java.lang.Character as JCharacter
import java.lang.Long as JLong
import java.lang.Boolean as JBoolean
import java.lang.Float as JFloat
import java.lang.Short as JShort

/**
 * Return corresponding Java [Class] instance for given Kotlin class.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaClass(): Class<T> =
    (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Return corresponding Java [Class] instance for given Kotlin class.
 * If the class corresponds to primitive type on JVM, the returned class will be the primitive type's boxed counterpart.
 * For example, `KClass<Int>.javaObjectType` will return `java.lang.Integer::class.java`.
 */
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast works only for KClass implementations that are ClassBasedDeclarationContainer;
        // any other implementation throws ClassCastException.
        val clazz = (this as ClassBasedDeclarationContainer).jClass
        // Reference types are already object types, so they are returned unchanged.
        if (!clazz.isPrimitive) {
            @Suppress("UNCHECKED_CAST")
            return clazz as Class<T>
        }
        // Primitive Class names are the Java keywords, for example "int" maps to java.lang.Integer
        // and "void" maps to Void.
        return when (clazz.name) {
            "double" -> JDouble::class.java
            "int" -> JInteger::class.java
            "byte" -> JByte::class.java
            "char" -> JCharacter::class.java
            "long" -> JLong::class.java
            "void" -> Void::class.java
            "boolean" -> JBoolean::class.java
            "float" -> JFloat::class.java
            "short" -> JShort::class.java
            else -> clazz
        } as Class<T>
    }
