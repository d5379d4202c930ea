package abtest

import android.content.Context
import android.util.SparseBooleanArray

/** The A/B test codes the subscription server reports the user in ("hit_ab_code"). */
object AbTestHelper {
    private var codes = SparseBooleanArray()

    @JvmStatic
    fun setIsInABTesting(context: Context?, codes: SparseBooleanArray) {
        this.codes = codes
    }

    @JvmStatic
    fun isInABTesting(code: Int): Boolean = codes.get(code, false)
}
