package com.renvozo.library.account.city.util

import java.io.Serializable

/** A place picked in the city picker: the country and, as deep as chosen, province, city, county. */
class AccountSdkPlace @JvmOverloads constructor(
    val country: Country?,
    val province: Province?,
    val city: City?,
    val county: County? = null
) : Serializable {

    class Country(val id: Int, val name: String?, val provinces: List<Province>?) : Serializable

    class Province(val id: Int, val name: String?, val cities: List<City>?) : Serializable

    class City(val id: Int, val name: String?, val counties: List<County>?) : Serializable

    class County(val id: Int, val name: String?) : Serializable
}
