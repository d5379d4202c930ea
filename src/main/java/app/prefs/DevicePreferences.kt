/*
 * Stores the GPU, CPU and overall device level values in SP_TABLE_DEVICE; each reads -1 until
 * something is written.
 */
package app.prefs

private const val SP_TABLE_DEVICE = "SP_TABLE_DEVICE"

object DevicePreferences {

    var deviceLevelGpu: Int by SpDelegate(SP_TABLE_DEVICE, "KEY_DEVICE_LEVEL_GPU", -1)

    var deviceLevelCpu: Int by SpDelegate(SP_TABLE_DEVICE, "KEY_DEVICE_LEVEL_CPU", -1)

    var deviceLevel: Int by SpDelegate(SP_TABLE_DEVICE, "KEY_DEVICE_LEVEL_SCORE", -1)
}
