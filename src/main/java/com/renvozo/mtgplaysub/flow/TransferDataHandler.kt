/*
 * Fills the request's transfer data with device, country and open-parameter details, then submits
 * it to the backend to get a transfer id. handle builds a base JSON with device type and OS, makes
 * sure transferData exists, and gets a country code either from AppConfig or from a Play lookup.
 * buildTransferData runs once the code is known: it adds country info, splits big_data into
 * base_data and business_data, and calls submitTransferData. The baseData object built in handle
 * is carried into that later callback and changed there. The chain finishes whether the submission
 * succeeds or fails.
 */
package com.renvozo.mtgplaysub.flow

import logging.Logger
import callback.CountryCodeCallback
import app.flow.SubFlow
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.renvozo.iab.googlepay.GooglePay
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.bean.ErrorData
import com.renvozo.library.mtsub.bean.TransferData
import com.renvozo.library.mtsub.bean.TransferIdData
import com.renvozo.library.mtsub.core.api.TransactionTransferDataRequest
import com.renvozo.library.mtsub.core.gson.JsonUtils
import config.AppConfig
import device.DeviceInfoUtils
import org.json.JSONObject
import java.util.HashMap

class TransferDataHandler : SubFlow<PurchaseFlow> {

    override fun handle(request: PurchaseFlow) {
        val baseData = JSONObject()
        baseData.put("device_type", 1)
        baseData.put(
            "oper_system",
            DeviceInfoUtils.getOperatingSystem(AppConfig.getContext())
        )
        // Here base_data holds only device_type and oper_system; country info and open_params are
        // added to baseData later and written back into base_data in buildTransferData.
        val transferData = ensureTransferData(baseData.toString(), request.transactionRequest.transferData)
        request.transactionRequest.transferData = transferData

        // Type 2 keeps the isRestore value set earlier and all other types clear it; the flag is
        // then passed to the country lookup.
        if (request.transactionRequest.product_type != 2) {
            request.isRestore = false
        }

        // A cached non-empty country code skips the Play lookup, and a failed lookup falls back to
        // an empty code so the flow still reaches submission.
        if (AppConfig.getCountryCode().isNotEmpty()) {
            buildTransferData(AppConfig.getCountryCode(), baseData, request)
        } else {
            GooglePay.getGooglePlayCountryCode(
                request.transactionRequest.third_product_id,
                request.isRestore, object : CountryCodeCallback {
                    override fun onSuccess(countryId: String) {
                        buildTransferData(countryId, baseData, request)
                    }

                    override fun onError(errMsg: String?) {
                        buildTransferData("", baseData, request)
                    }
                })
        }
    }

    /**
     * Keeps an existing TransferData unchanged; only a null one is replaced by a new one holding
     * the base JSON with empty business and big data.
     */
    private fun ensureTransferData(baseJsonData: String, transferData: TransferData?): TransferData {
        return transferData ?: TransferData(baseJsonData, "", "")
    }

    private fun buildTransferData(countryCode: String, baseData: JSONObject, request: PurchaseFlow) {
        // When country info is skipped, base_data carries only device type, OS and any
        // open_params.
        if (!AppConfig.isCountryInfoSkipped()) {
            val j = JSONObject()
            j.put("register_country_code", countryCode)
            j.put("sim_country_code", DeviceInfoUtils.getSimCountryCode(AppConfig.getContext()))
            j.put("system_country_code", DeviceInfoUtils.getSystemCountryCode())
            baseData.put("country_info", j)
        }
        var businessData = ""
        if (request.transactionRequest.transferData == null) {
            request.transactionRequest.transferData = TransferData(baseData.toString(), "", "")
        } else {
            request.transactionRequest.transferData?.let {
                Logger.debug(
                    "TransferDataHandler",
                    "transferData,"
                            + "transferData[" +
                            ",base_data:" + it.base_data +
                            ",business_data:" + it.business_data +
                            ",big_data:" + it.big_data + "]"

                )
            }
            // Move openParams from big_data into the base data and businessData into business_data
            request.transactionRequest.transferData?.let { transferData ->
                if (transferData.big_data.isNotEmpty()) {
                    // Example: big_data
                    // {"openParams":{"a":"1","b":{"c":"2"}},"businessData":"x","k":"v"} puts
                    // open_params {"a":"1","b":{"c":"2"}} into the base data, sets business_data
                    // to "x" and leaves big_data as {"k":"v"}. An empty big_data skips all this
                    // and business_data stays empty.
                    val bigData = JsonUtils.toBean(
                        transferData.big_data,
                        HashMap::class.java
                    ) as HashMap<String, Any>?
                    bigData?.let {
                        if (it.containsKey("openParams")) {
                            val openParams = it["openParams"]
                            if (openParams != null) {
                                val map: HashMap<String, Any>? = JsonUtils.toBean(
                                    openParams.toString(),
                                    HashMap::class.java
                                ) as HashMap<String, Any>?
                                val j = JSONObject()
                                map?.let {
                                    for (entry in it.entries) {
                                        // Values that parse as a JSON object or array are expanded
                                        // one level into a nested JSONObject whose entries are put
                                        // as they come; any other value is copied unchanged.
                                        if (isJsonContainer(entry.value.toString())) {
                                            val subMap = JsonUtils.toBean(
                                                entry.value.toString(),
                                                HashMap::class.java
                                            ) as HashMap<String, Any>?
                                            val subJson = JSONObject()
                                            subMap?.run {
                                                for (subEntry in entries) {
                                                    subJson.put(
                                                        subEntry.key.toString(),
                                                        subEntry.value
                                                    )
                                                }
                                            }
                                            j.put(entry.key.toString(), subJson)
                                        } else {
                                            j.put(entry.key.toString(), entry.value)
                                        }
                                    }
                                }
                                baseData.put("open_params", j)
                            }
                        }
                        // openParams is removed even when its value is null, so it does not stay
                        // in big_data.
                        it.remove("openParams")
                        if (it.containsKey("businessData")) {
                            // toString() means a non-string businessData is stored as its string
                            // form.
                            businessData = it["businessData"].toString()
                            it.remove("businessData")
                        }
                    }
                    // The remaining keys are serialized again, so big_data loses only openParams
                    // and businessData.
                    transferData.big_data = JsonUtils.getGson().toJson(bigData)
                }
            }
            request.transactionRequest.transferData?.base_data = baseData.toString()
            request.transactionRequest.transferData?.business_data = businessData
        }
        submitTransferData(request)
    }

    /**
     * Returns false both for input the parser rejects and for input that parses as a primitive
     * such as a number or string.
     */
    private fun isJsonContainer(input: String): Boolean {
        return try {
            val parser = JsonParser()
            val element = parser.parse(input)
            element.isJsonObject || element.isJsonArray
        } catch (e: JsonSyntaxException) {
            false
        }
    }

    /**
     * transferData must be non-null here; handle sets it before any path can reach this call.
     */
    private fun submitTransferData(request: PurchaseFlow) {
        TransactionTransferDataRequest(request.transactionRequest.transferData!!).execute(
            TransferIdCallback(request),
            TransferIdData::class.java)
    }

    class TransferIdCallback(
        private val request: PurchaseFlow
    ) : MTSub.Callback<TransferIdData> {

        /**
         * The returned transfer_id is stored on the request before the chain finishes.
         */
        override fun onSuccess2(requestBody: TransferIdData) {
            request.transactionRequest.transfer_id = requestBody.transfer_id
            request.finishChain()
        }

        /**
         * A failed submission is not reported: transfer_id stays unchanged and the chain finishes
         * just as on success.
         */
        override fun onError3(error: ErrorData) {
            request.finishChain()
        }

    }

}
