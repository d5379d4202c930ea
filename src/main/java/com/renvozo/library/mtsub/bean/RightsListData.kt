/*
 * Holds a parsed list response: a nullable data array of ListData records, each filled by Gson
 * from snake_case JSON keys. ListData overrides equals and hashCode because a data class compares
 * Array fields by reference, so two records with equal tags arrays would otherwise count as
 * different.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class RightsListData(
    @SerializedName("data")
    var data: List<ListData>? = null
) {
    data class ListData(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("code")
        var code: String = "",
        @SerializedName("ref_id")
        var ref_id: String = "",
        @SerializedName("derive_from")
        var derive_from: Int = 0,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("platform")
        var platform: Int = 0,
        @SerializedName("app_id")
        var app_id: Long = 0,
        @SerializedName("merchant")
        var merchant: Int = 0,
        @SerializedName("tags")
        var tags: Array<String>? = null
    ) {
        // Compares tags by content rather than by array reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            // The javaClass check above ensures this cast succeeds, and the smart cast lets the
            // lines below read other's fields.
            other as ListData

            if (id != other.id) return false
            if (code != other.code) return false
            if (ref_id != other.ref_id) return false
            if (derive_from != other.derive_from) return false
            if (type != other.type) return false
            if (platform != other.platform) return false
            if (app_id != other.app_id) return false
            if (merchant != other.merchant) return false
            // Two null tags count as equal, one null and one non-null never do, and otherwise the
            // arrays are compared element by element.
            if (tags != null) {
                if (other.tags == null) return false
                if (!tags.contentEquals(other.tags)) return false
            } else if (other.tags != null) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + code.hashCode()
            result = 31 * result + ref_id.hashCode()
            // Int fields are added directly, since an Int's hash is its own value.
            result = 31 * result + derive_from
            result = 31 * result + type
            result = 31 * result + platform
            result = 31 * result + app_id.hashCode()
            result = 31 * result + merchant
            // Null tags hash to 0, and contentHashCode keeps the hash consistent with the
            // content-based equals.
            result = 31 * result + (tags?.contentHashCode() ?: 0)
            return result
        }
    }
}
