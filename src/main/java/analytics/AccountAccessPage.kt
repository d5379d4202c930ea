/*
 * Collects the parameters that describe one account access screen for an analytics event. The
 * scene type and screen name are fixed at construction. The other fields start null and are filled
 * through chained setters that return the same instance. toCommonParams then appends only the
 * fields that hold a value.
 */
package analytics

import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import event.AnalyticsEvent

class AccountAccessPage(private val sceneType: String, private val screenName: ScreenName?) {

    /**
     * Maps each listed scene type to the screen_type string, for example HALF_SCREEN becomes
     * "half" and AD_HALF_SCREEN becomes "activity_pop_up".
     */
    constructor(sceneType: SceneType, name: ScreenName?): this(
        when(sceneType) {
            SceneType.FULL_SCREEN -> "full"
            SceneType.HALF_SCREEN -> "half"
            SceneType.AD_HALF_SCREEN -> "activity_pop_up"
        }, name)

    /**
     * The optional fields stay null until their setter runs, and a null value leaves that
     * parameter out.
     */
    private var isAgree: Boolean? = null
    private var currentAlert: ScreenName? = null
    private var carrierName: String? = null
    private var firstPage: Boolean? = null
    private var isLoginProcess: Boolean? = null
    private var scenesEnter: String? = null
    private var elementName: String? = null

    fun setAgree(agree: Boolean?): AccountAccessPage {
        this.isAgree = agree
        return this
    }

    /**
     * Adds to the caller's list in place and returns that same list. For a page built with "full",
     * a screen name and setAgree(true), and nothing else set, it appends screen_type, screen_name
     * and is_agree in that order. An empty sceneType is skipped.
     */
    fun toCommonParams(commonParams: ArrayList<AnalyticsEvent.EventParam>): ArrayList<AnalyticsEvent.EventParam> {
        if (sceneType.isNotEmpty()) {
            commonParams.add(AnalyticsEvent.EventParam("screen_type", sceneType))
        }

        screenName?.let {
            commonParams.add(AnalyticsEvent.EventParam("screen_name", it.screenName))
        }

        isAgree?.let {
            commonParams.add(AnalyticsEvent.EventParam("is_agree", AccountAnalytics.toFlag(it)))
        }

        currentAlert?.let {
            commonParams.add(AnalyticsEvent.EventParam("current_alert", it.screenName))
        }

        // Text fields are skipped when null or empty, and Boolean fields go through
        // AccountAnalytics.toFlag.
        carrierName?.takeIf { it.isNotEmpty() }?.let {
            commonParams.add(AnalyticsEvent.EventParam("carrier_name", it))
        }

        firstPage?.let {
            commonParams.add(AnalyticsEvent.EventParam("first_page", AccountAnalytics.toFlag(it)))
        }

        isLoginProcess?.let {
            commonParams.add(AnalyticsEvent.EventParam("is_login_process", AccountAnalytics.toFlag(it)))
        }
        scenesEnter?.takeIf { it.isNotEmpty() }?.let {
            commonParams.add(AnalyticsEvent.EventParam("scenes_enter", it))
        }
        elementName?.takeIf { it.isNotEmpty() }?.let {
            commonParams.add(AnalyticsEvent.EventParam("element_name", it))
        }
        return commonParams
    }

    fun setCarrierName(name: String?) = apply {
        this.carrierName = name
    }

    fun setCurrentAlert(alert: ScreenName?) = apply {
        this.currentAlert = alert
    }

    fun setElementName(elementName: String) = apply {
        this.elementName = elementName
    }

    fun setFirstPage(firstPage: Boolean?) = apply {
        this.firstPage = firstPage
    }

    /**
     * Returns false when firstPage was never set or was set to null.
     */
    fun isFirstPage() = firstPage ?: false

    fun setLoginProcess(loginProcess: Boolean) = apply {
        this.isLoginProcess = loginProcess
    }

    fun setScenesEnter(scenesEnter: String?) = apply {
        this.scenesEnter = scenesEnter
    }

    /**
     * Pages with the same scene type and screen name are equal even when their optional fields
     * differ. hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is AccountAccessPage && (sceneType == other.sceneType && screenName == other.screenName)
    }

    override fun hashCode(): Int {
        return sceneType.hashCode() * 31 + (screenName?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "AccountAccessPage(sceneType=$sceneType, screenName=$screenName)"
    }
}
