/*
 * Keeps bodyLayers and bgFrontLayers; copyNew copies each layer through its JSON copy, and
 * getAllLayers returns both lists joined, body layers first.
 */
package com.talralor.genme.edit.effect.data

import java.io.Serializable

data class GroupLayerInfo(
    val bodyLayers: List<EffectLayer>,
    val bgFrontLayers: List<EffectLayer>,
) : Serializable {

    fun copyNew(): GroupLayerInfo =
        GroupLayerInfo(
            bodyLayers.map { it.copy() },
            bgFrontLayers.map { it.copy() }
        )

    fun getAllLayers(): List<EffectLayer> = bodyLayers + bgFrontLayers
}
