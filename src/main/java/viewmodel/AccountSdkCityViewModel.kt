package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renvozo.library.account.city.util.AccountSdkPlace
import java.util.Locale

/**
 * The city picker's state: the places offered, what was chosen on the way down, and the final
 * pick (null when the picker is left without one).
 */
class AccountSdkCityViewModel : ViewModel() {

    private val placeLiveData = MutableLiveData<AccountSdkPlace?>()
    private var selectedCountry: AccountSdkPlace.Country? = null
    private var selectedProvince: AccountSdkPlace.Province? = null
    private var selectedCity: AccountSdkPlace.City? = null

    /**
     * The countries the platform knows, named in the user's language and sorted by name; only
     * China when chinaOnly. Ids number the ISO country list from 1.
     */
    fun loadPlaces(chinaOnly: Boolean): List<AccountSdkPlace.Country> {
        val codes = Locale.getISOCountries()
        return codes.mapIndexed { index, code ->
            AccountSdkPlace.Country(index + 1, Locale("", code).displayCountry, null) to code
        }.filter { !chinaOnly || it.second == "CN" }
            .map { it.first }
            .sortedBy { it.name }
    }

    fun getPlaceLiveData(): MutableLiveData<AccountSdkPlace?> = placeLiveData

    fun selectCountry(country: AccountSdkPlace.Country) {
        selectedCountry = country
        selectedProvince = null
        selectedCity = null
    }

    fun selectProvince(province: AccountSdkPlace.Province) {
        selectedProvince = province
        selectedCity = null
    }

    fun selectCity(city: AccountSdkPlace.City) {
        selectedCity = city
    }

    fun getSelectedCountry(): AccountSdkPlace.Country? = selectedCountry

    fun getSelectedProvince(): AccountSdkPlace.Province? = selectedProvince

    fun getSelectedCity(): AccountSdkPlace.City? = selectedCity
}
