/*
 * Picks, per device, which predefined items apply. The constructor hashes the first device id
 * together with each entry's count into one of 100 buckets. When that bucket appears in the
 * entry's bucket list, it keeps the entry's first item. The kept items become entries, and the
 * dirty flag makes the next getStrings or toString call rebuild the cached strings from this
 * object. BucketHasher is held in the companion, so all instances share it.
 */
package app.predefined

import android.text.TextUtils
import android.util.Log
import com.google.common.hash.Hashing
import device.UserInfo
import java.nio.charset.StandardCharsets
import kotlin.math.abs
import teemo.TeemoCore
import teemo.report.AbLog

class PredefinedData(
    tc: TeemoCore?,
    pa: Array<PredefinedEntry>?,
) : DownloadListener() {
    companion object {
        private const val TAG: String = "PredefinedData"
        private val hasher: BucketHasher = BucketHasher()
    }

    init {
        if (tc == null) {
            AbLog.warn(TAG, "tc is null")
        } else if (pa == null || pa.size == 0) {
            AbLog.warn(TAG, "pa is null")
        } else {
            // Only index 0 of the device ids is read; an empty value skips selection entirely, so
            // no entry is chosen.
            val strs = UserInfo.getDeviceIds(tc)
            if (TextUtils.isEmpty(strs[0])) AbLog.warn(TAG, "android is null")
            else {
                dirty = true
                val infoList = ArrayList<PredefinedItem>(pa.size)
                for (pe in pa) {
                    val tb = pe.buckets
                    var error = ""
                    if (tb != null && tb.size > 0) {
                        if (pe.items.size > 0) {
                            // Example: if the hash of id plus count is 12345, the bucket is 12345
                            // % 100 = 45; with buckets [3, 45] the second matches and the entry's
                            // first item is kept, while no match adds nothing for that entry.
                            val curBuck = hasher.hashBucket("${strs[0]}${pe.count}", 100)
                            // The labelled break stops at the first matching bucket, so a bucket
                            // number listed twice still adds the item only once.
                            forEach@ for (buck in tb) {
                                if (buck == curBuck) {
                                    AbLog.debug(TAG, "enter first buck d=$curBuck")
                                    hasher.hashBucket("${strs[0]}${pe.count}${pe.version}", tb.size)
                                    // the entry's first item is taken on either path
                                    if (AbLog.getLevel() <= Log.DEBUG) {
                                        if (pe.items.size > 0) {
                                            infoList.add(pe.items[0])
                                        }
                                        break@forEach
                                    }
                                    if (pa.size > 0) {
                                        infoList.add(pe.items[0])
                                    }
                                    break@forEach
                                }

                            } // end of for
                        } else error = "one data pd is null"
                    } else error = "one data tb is null"
                    // Entries lacking buckets or items only log a warning and contribute no item;
                    // the loop then moves on to the next entry.
                    if (error.isNotEmpty()) {
                        AbLog.warn(TAG, error)
                    }
                } //end of for (PredefinedEntry pe : pa)
                entries = infoList.toTypedArray()
                timestamp = System.currentTimeMillis()
                elapsed = 0
                dirty = true
            }
        }
    }

    private class BucketHasher {
        /**
         * Returns -1 for an empty string, otherwise the absolute value of the 64-bit hash taken
         * modulo buckets.
         */
        fun hashBucket(s: String, buckets: Int): Int {
            return if (TextUtils.isEmpty(s)) {
                -1
            } else {
                val hc = Hashing.a().hashString(s, StandardCharsets.UTF_8)
                (abs(hc.asLong()) % buckets).toInt()
            }
        }

    }

    @Synchronized
    override fun getStrings(): Array<String> {
        // Clearing dirty before rebuilding lets later calls reuse the cache until dirty is set
        // again; the lock keeps concurrent callers from rebuilding at once.
        if (dirty) {
            dirty = false
            __cache__ = buildStrings(null, this)
        }
        return __cache__
    }

    @Synchronized
    override fun toString(): String {
        // Shares the cache with getStrings, so whichever runs first after a change does the
        // rebuild; the result is the first cached string.
        if (dirty) {
            dirty = false
            __cache__ = buildStrings(null, this)
        }
        return __cache__[0]
    }
}
