/*
 * isCpu64Bit is true only when the running process is 64-bit and the device lists at least one
 * 64-bit ABI.
 */
package com.talralor.genme.utils

import android.os.Build
import android.os.Process

object CpuAbiUtils {
    @JvmStatic
    fun is64Bit(): Boolean = Process.is64Bit()

    @JvmStatic
    fun hasSupported64BitAbi(): Boolean = Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()

    @JvmStatic
    fun isCpu64Bit(): Boolean = is64Bit() && hasSupported64BitAbi()
}
