package app.gid

import com.google.gson.annotations.SerializedName

/**
 * Serialized names are the short keys stored in the token file; renaming them stops saved tokens
 * from reading back.
 */
class GidToken(
    @SerializedName("st") val state: Short,
    @SerializedName("ex") private val expireAfter: Long,
    @SerializedName("tk") val token: String,
    @SerializedName("cs") private val createTime: Long = System.currentTimeMillis()
) {
    /**
     * Valid while now is before createTime + expireAfter; e.g. cs 1000 and ex 500 is valid until
     * 1500 ms.
     */
    fun isValid(): Boolean = createTime + expireAfter > System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GidToken) return false
        if (state != other.state) return false
        if (expireAfter != other.expireAfter) return false
        if (token != other.token) return false
        if (createTime != other.createTime) return false
        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + expireAfter.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + createTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "GidToken(state=$state, ex=$expireAfter, tk=$token, cs=$createTime)"
    }
}
