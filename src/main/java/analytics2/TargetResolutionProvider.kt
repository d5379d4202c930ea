/*
 * Picks a target image resolution from total memory in MB, CPU bitness and Android version. It
 * checks tiers from highest to lowest and returns the first one that matches.
 */
package analytics2

import android.os.Build
import com.talralor.genme.utils.CpuAbiUtils
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.MemInfoUtil

object TargetResolutionProvider {

    /**
     * 获取推荐目标分辨率
     */
    fun getTargetResolution(): Int {
        val totalMemory = MemInfoUtil.getTotalMemory() // 单位：MB

        // On 64-bit CPUs the tiers run 6000, 5120, 4608, 4096, 3264, 2160, then 1920. For example,
        // 8192 MB on Android 10 fails the first two tiers, which need R, and gets 4608.
        if (CpuAbiUtils.isCpu64Bit()) {
            // 检查高端设备（内存 >= 12GB）
            if (totalMemory >= 12 * 1024 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
                return 6000
            }
            // 华为/荣耀设备 + Android 11+
            if (totalMemory >= 8 * 1024
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                && DeviceUtil.isHuaweiOrHonor()
            ) {
                return 5120
            }
            // 内存 >= 8GB + Android 10+
            if (totalMemory >= 8 * 1024 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                return 4608
            }
            // 内存>= 6GB（Android 11+）或 >= 8GB（Android 9+）
            if ((totalMemory >= 6 * 1024 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R))
                || (totalMemory >= 8 * 1024 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P))
            ) {
                // Reached by 6 GB or more on Android 11+, or by 8 GB or more on exactly Android 9,
                // because 8 GB on Android 10+ already returned above.
                return 4096
            }
            // 内存 >= 4GB + Android 8+
            if (totalMemory >= 4 * 1024 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                return 3264
            }
            // Android 8+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return 2160
            }
            // 默认
            return 1920
        } else { // 32位设备
            // Android 8+ 且 内存 >= 512MB
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && totalMemory >= 512) {
                // 32-bit devices with at least 512 MB on Android 8+ get 2560 when the DeviceUtil
                // check passes and 2160 when it fails. All other 32-bit devices get 1440.
                return if (DeviceUtil.isMeituDevice()) {
                    2560
                } else {
                    2160
                }
            }
            // 默认
            return 1440
        }
    }
}
