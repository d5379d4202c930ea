/*
 * Holds a process-wide environment code and derives the API and feedback base URLs from it; 1
 * selects the pre-release hosts, 2 the beta hosts, and any other value the production hosts.
 */
package com.talralor.genme.net

/**
 * 接口环境切换：0 为正式环境，1 为预发布环境，2 为测试环境。
 */
object ApiEnvironment {
    /**
     * Starts at 0, so production URLs are returned until setEnvironment changes it.
     */
    private var environment = 0

    val apiBaseUrl: String
        get() {
            if (isPre()) {
                return "https://preapi.product.example/"
            } else if (isBeta()) {
                return "https://betaapi.product.example/"
            } else {
                return "https://api.product.example/"
            }
        }

    val feedbackBaseUrl: String
        get() {
            if (isPre()) {
                return "http://preapi-feedback.company.example/"
            } else if (isBeta()) {
                return "https://betaapi-feedback.company.example/"
            } else {
                return "https://api-feedback.company.example/"
            }
        }

    fun getEnvironment(): Int {
        return environment
    }

    fun isBeta(): Boolean {
        return environment == 2
    }

    fun isProduction(): Boolean {
        return environment == 0
    }

    fun isPre(): Boolean {
        return environment == 1
    }

    /**
     * There is no range check: a value such as 5 makes all three is-checks false, while both URL
     * getters fall back to production.
     */
    fun setEnvironment(environment: Int) {
        this.environment = environment
    }
}
