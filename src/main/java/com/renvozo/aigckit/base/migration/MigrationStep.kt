/*
 * Declares one versioned step; migrate edits the object, and false drops it.
 */
package com.renvozo.aigckit.base.migration

import org.json.JSONObject

abstract class MigrationStep(val fromVersion: Int, val toVersion: Int) {
    abstract fun migrate(obj: JSONObject): Boolean
}
