/*
 * Holds show flags for edit-screen tips, new-feature markers and free-try prompts in
 * SP_GEN_ME_TABLE_EDIT. Each defaults to true, so it shows until code sets it false.
 */
package app.prefs

private const val SP_GEN_ME_TABLE_EDIT = "SP_GEN_ME_TABLE_EDIT"

object EditTipPreferences {

    var showFrameTip: Boolean by SpDelegate(SP_GEN_ME_TABLE_EDIT, "SUPER_REMOVE_FRAME_TIP", true)

    var showRecoverTip: Boolean by
        SpDelegate(SP_GEN_ME_TABLE_EDIT, "SUPER_REMOVE_RECOVER_TIP", true)

    var showSuperRemoveNew: Boolean by
        SpDelegate(SP_GEN_ME_TABLE_EDIT, "SUPER_REMOVE_RECOVER_NEW", true)

    /**
     * Unlike the neighbouring keys, this key and showBodyNew's key are the property names
     * themselves.
     */
    var showAIExpandNew: Boolean by
        SpDelegate(SP_GEN_ME_TABLE_EDIT, "showAIExpandNew", true)

    var showBodyNew: Boolean by SpDelegate(SP_GEN_ME_TABLE_EDIT, "showBodyNew", true)

    var showRemoveFreeTry: Boolean by
        SpDelegate(SP_GEN_ME_TABLE_EDIT, "REMOVE_FREE_TRY_SHOW", true)

    var showSuperRemoveFreeTry: Boolean by
        SpDelegate(SP_GEN_ME_TABLE_EDIT, "SUPER_REMOVE_FREE_TRY_SHOW", true)
}
