package billing3

import org.json.JSONObject
import java.util.Currency
import java.util.Locale

/** Finds the Google account's country from a product's price currency when Play gives none. */
object CurrencyResolver {
    fun resolveCountryCode(skuJson: String?): String {
        val code = try {
            JSONObject(skuJson ?: return "").optString("price_currency_code")
        } catch (e: Exception) {
            return ""
        }
        if (code.isEmpty()) return ""
        return Locale.getAvailableLocales().firstOrNull {
            it.country.isNotEmpty() && runCatching { Currency.getInstance(it).currencyCode }.getOrNull() == code
        }?.country ?: ""
    }
}
