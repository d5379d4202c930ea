/*
 * Holds four camera and notification preferences, each defaulting to true.
 */
package com.talralor.genme.data.bean.setting

class SettingParams {
    var needCameraTimer: Boolean = true
    var needMuteCameraSound: Boolean = true
    var needGrids: Boolean = true
    var needSystemNotification: Boolean = true
}
