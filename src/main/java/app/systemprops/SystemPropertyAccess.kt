/*
 * Reads an Android system property by reflection on android.os.SystemProperties.get(String,
 * String), returning defaultValue if that fails.
 */
package app.systemprops

class SystemPropertyAccess {
    companion object {
        @JvmStatic
        fun getProperty(key: String, defaultValue: String): String = try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod(
                "get",
                String::class.java,
                String::class.java
            )
            // The null receiver suits a static method. Any exception, including a failed cast of
            // the result, falls back to defaultValue.
            method.invoke(null, key, defaultValue) as String
        } catch (e: Exception) {
            defaultValue
        }
    }
}
