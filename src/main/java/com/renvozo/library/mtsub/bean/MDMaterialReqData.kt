/*
 * Request body for a material lookup that Gson serialises. The ids and client id are passed to the
 * constructor, and callers set the five biz* properties afterwards, which start as empty strings
 * and 0. Since materialIds is an array, equals and hashCode are written by hand so they compare
 * its contents.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class MDMaterialReqData(
    @SerializedName("materialIds")
    val materialIds: Array<String>,
    @SerializedName("bizClientId")
    val bizClientId: String
) {
    @SerializedName("bizVersionName")
    var bizVersionName: String = ""

    @SerializedName("bizPreviewMode")
    var bizPreviewMode: Int = 0

    @SerializedName("bizComponentVersion")
    var bizComponentVersion: String = ""

    @SerializedName("bizClientOs")
    var bizClientOs: String = ""

    @SerializedName("bizClientModel")
    var bizClientModel: String = ""

    /**
     * == on arrays compares identity, so contentEquals lets two requests with equal ids in
     * separate arrays match. The body properties are compared too, which generated equals would
     * leave out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MDMaterialReqData

        if (!materialIds.contentEquals(other.materialIds)) return false
        if (bizClientId != other.bizClientId) return false
        if (bizVersionName != other.bizVersionName) return false
        if (bizPreviewMode != other.bizPreviewMode) return false
        if (bizComponentVersion != other.bizComponentVersion) return false
        if (bizClientOs != other.bizClientOs) return false
        return bizClientModel == other.bizClientModel
    }

    /**
     * Folds the same fields as equals into 31 * result, so equal requests get equal hashes.
     */
    override fun hashCode(): Int {
        var result = materialIds.contentHashCode()
        result = 31 * result + bizClientId.hashCode()
        result = 31 * result + bizVersionName.hashCode()
        result = 31 * result + bizPreviewMode
        result = 31 * result + bizComponentVersion.hashCode()
        result = 31 * result + bizClientOs.hashCode()
        result = 31 * result + bizClientModel.hashCode()
        return result
    }
}
