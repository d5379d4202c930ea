package number

import java.math.BigDecimal
import java.text.NumberFormat

/** The amount as the user's locale writes it, with exactly the decimals it carries. */
fun formatAmount(amount: BigDecimal): String {
    val format = NumberFormat.getNumberInstance()
    val scale = amount.scale().coerceAtLeast(0)
    format.minimumFractionDigits = scale
    format.maximumFractionDigits = scale
    return format.format(amount)
}
