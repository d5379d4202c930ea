/*
 * Turns a group's layer lists into two ordered lists: rendering filters and their editor items.
 * Where a layer's uuid matches a filter in filterList, that filter is reused; otherwise a new
 * sticker filter is created. getMTIKFilters first limits how many layers are drawn, then walks the
 * background and foreground layers, then the body layers, and finally appends the foreground
 * filters so they end up last in both lists. A newly created filter writes its filterUUID back
 * into its layer, which is how the next call finds and reuses it. The helpers only fill in sticker
 * data, stroke settings and selection flags on a single filter or editor.
 */
package com.talralor.genme.edit.effect

import android.graphics.Color
import android.graphics.RectF

import com.renvozo.mtimagekit.filters.MTIKFilter
import com.renvozo.mtimagekit.filters.ChainItem
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.StickerEffectEditor
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.StickerInfoEditor
import com.renvozo.mtimagekit.filters.specialFilters.strokeFilter.MTIKStrokeFilter
import com.renvozo.mtimagekit.param.MTIKColor
import com.renvozo.mtimagekit.param.MTIKFilterLayerType
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus
import com.renvozo.mtimagekit.param.MTIKOutTouchType
import com.renvozo.mtimagekit.param.MTIKStickerLoadType
import com.renvozo.mtimagekit.param.MTIKStrokeType
import com.talralor.genme.edit.effect.data.EffectLayer
import com.talralor.genme.edit.effect.data.GroupLayerInfo
import com.talralor.genme.edit.effect.data.LayerStroke
import com.talralor.genme.edit.effect.data.LayerTypeEnum

class GroupLayerProcessor {
    companion object {
        /**
         * Cap on drawn non-BG layers in the bgFront list; BG layers do not count toward it.
         */
        private const val MAX_FG = 20
        /**
         * Cap on drawn body layers.
         */
        private const val MAX_BODY = 15

        //裁剪绘制图层数量过多的问题
        private fun trimDrawLayers(bgFrontLayers: List<EffectLayer>, body: List<EffectLayer>){
            // Only non-BG layers already marked for drawing are counted; with 23 of them,
            // takeLast(3) switches off the last three and the first 20 stay drawn in list order.
            // BG layers are never switched off here.
            bgFrontLayers.filter { it.type != LayerTypeEnum.BG && it.isNeedDraw }
                .takeIf { it.size > MAX_FG }?.let { it.takeLast(it.size - MAX_FG) }?.forEach { it.isNeedDraw = false }
            // Body layers follow the same rule with no type filter: 18 drawn layers leave the
            // first 15 drawn. At or under the cap, takeIf yields null and nothing changes.
            body.filter { it.isNeedDraw }.takeIf { it.size > MAX_BODY }?.let { it.takeLast(it.size - MAX_BODY) }
                ?.forEach { it.isNeedDraw = false }
        }
        /**
         * bgMaterialPath is used when present, else bgPath, as the full image, with the mask
         * rectangle as fullRect.
         */
        private fun createBgFilter(layer: EffectLayer): StickerInfoEditor {
            return createBgStickerFilter(
                layer.bgMaterialPath ?: layer.bgPath,
                layer.locationInfo.toFilterLocateStatus(),
                layer.maskRectF.rectF
            )
        }

        private fun createMaskFilter(layer: EffectLayer): StickerInfoEditor {
            return createStickerFilter(
                layer.fullImagePath,
                layer.maskPath,
                layer.maskRectF.rectF,
                layer.locationInfo.toFilterLocateStatus(),
                layer.isMaskEmpty)
        }

        private fun createStickerFilter(
            fullImagePath: String,
            showImagePath: String,
            rect: RectF?,
            locate: MTIKFilterLocateStatus,
            empty: Boolean
        ): StickerInfoEditor {
            val stickerFilter: MTIKStickerFilter = MTIKStickerFilter()
            // Body stickers keep this common layer type; unlike the background path, nothing in
            // getMTIKFilters later overrides it.
            stickerFilter.filterLayerType = MTIKFilterLayerType.MTIKFilterLayerTypeCommon
            return StickerInfoEditor(stickerFilter).apply {
                stickerData.filterLocateStatus = locate
                stickerData.fullImagePath = fullImagePath
                stickerData.cutoutForeExtract = true
                stickerData.maskChannel = MTIKColor.MTIKMaskChannelType.Alpha
                //判断是否有效
                val valid = showImagePath.isNotEmpty() && (rect?.width() ?: 0f) > 0 && (rect?.height() ?: 0f) > 0f
                // A layer flagged as having an empty mask still gets showImagePath and fullRect
                // even when they fail the check; otherwise an invalid mask leaves only
                // fullImagePath set.
                if (empty || valid) {
                    stickerData.showImagePath = showImagePath
                    stickerData.fullRect = rect
                }
            }
        }

        private fun createBgStickerFilter(
            bgMaterialPath: String,
            locate: MTIKFilterLocateStatus,
            rect: RectF?
        ): StickerInfoEditor {
            val stickerFilter: MTIKStickerFilter = MTIKStickerFilter()
            return StickerInfoEditor(stickerFilter).apply {
                stickerData.fullImagePath = bgMaterialPath
                stickerData.filterLocateStatus = locate
                stickerData.fullRect = rect
            }
        }

        private fun applyStroke(strokeFilter: MTIKStrokeFilter, stroke: LayerStroke) {
            // colorDefault is used when no color is set. For 0x80FF0000 the channels below become
            // red 1.0, green 0, blue 0 and alpha 128/255 ≈ 0.502.
            val intValue: Int = stroke.color ?: stroke.colorDefault
            strokeFilter.setStrokeColor(
                //手端的控件中设置的颜色是ARGB；传到野生识货后需要是RGBA
                MTIKColor(
                    Color.red(intValue) / 255f,
                    Color.green(intValue) / 255f,
                    Color.blue(intValue) / 255f,
                    Color.alpha(intValue) / 255f
                ),
                false,
                //outTouchType=
                MTIKOutTouchType.MTIKOutTouchTypeUp
            )
            // A missing strokeType falls back to MTIKStrokeTypeNum, and a missing thickness below
            // falls back to thicknessDefault.
            strokeFilter.setStrokeType(
                //strokeType=
                stroke.strokeType ?: MTIKStrokeType.MTIKStrokeTypeNum,
                false
            )
            strokeFilter.setStrokeWidth(
                stroke.thickness ?: stroke.thicknessDefault,
                false,
                //outTouchType=
                MTIKOutTouchType.MTIKOutTouchTypeUp
            )
        }

        /**
         * Any LayerTypeEnum value other than the three listed maps to Bg2, the same as
         * SECONDARY_BG.
         */
        private fun toFilterLayerType(layer: EffectLayer): MTIKFilterLayerType {
            val layerTypeEnum = layer.type
            return when (layerTypeEnum) {
                LayerTypeEnum.BG -> MTIKFilterLayerType.MTIKFilterLayerTypeBg
                LayerTypeEnum.SECONDARY_BG -> MTIKFilterLayerType.MTIKFilterLayerTypeBg2
                LayerTypeEnum.FRONT_BG -> MTIKFilterLayerType.MTIKFilterLayerTypeFg
                else -> MTIKFilterLayerType.MTIKFilterLayerTypeBg2
            }
        }

        /**
         * Refreshes a reused body filter's sticker data. The mask path and rect are set when the
         * mask is marked empty or when both are usable, the same choice createStickerFilter makes.
         * A non-empty mask with a missing path or invalid rect keeps only the full image.
         */
        private fun applyCutoutLayer(stickerItem: StickerInfoEditor, layer: EffectLayer) {
            val locate = MTIKFilterLocateStatus()
            locate.copyLocateInfoTo(layer.locationInfo)
            stickerItem.stickerData.filterLocateStatus = locate
            val maskPathIsEmpty = layer.maskPath.isEmpty() || layer.maskRectF.isInvalid()
            if (!layer.isMaskEmpty && maskPathIsEmpty) {
                stickerItem.stickerData.fullImagePath = layer.fullImagePath
            } else {
                stickerItem.stickerData.fullImagePath = layer.fullImagePath
                stickerItem.stickerData.showImagePath = layer.maskPath
                stickerItem.stickerData.fullRect = layer.maskRectF.rectF
            }
            stickerItem.stickerData.cutoutForeExtract = true
            stickerItem.stickerData.maskChannel = MTIKColor.MTIKMaskChannelType.Alpha
        }

        /**
         * show is true either way; only selectEnable follows selectable.
         */
        private fun applySelectable(stickerItem: StickerInfoEditor, selectable: Boolean) {
            if (selectable) {
                stickerItem.show = true
                stickerItem.selectEnable = true
            } else {
                stickerItem.show = true
                stickerItem.selectEnable = false
            }
        }

        /**
         * Returns filters and chain in render order: non-Fg bgFront entries, then body entries,
         * then Fg entries. For each body layer, chain receives the StickerEffectEditor before the
         * StickerInfoEditor, so chain holds two items per body layer while filters holds one. When
         * filterList is null, both loops skip every layer and both lists come back empty, though
         * trimDrawLayers may still clear isNeedDraw flags.
         */
        fun getMTIKFilters(layerInfo: GroupLayerInfo,filterList: ArrayList<MTIKFilter>?): Pair<ArrayList<MTIKFilter>, ArrayList<ChainItem>> {
            val body = layerInfo.bodyLayers
            val bgFronts = layerInfo.bgFrontLayers
            val filters = ArrayList<MTIKFilter>()
            val chain = ArrayList<ChainItem>()
            // bgFront 组中 Fg 类型的 Filter 暂时保存到一个临时列表，待走完所有非 bg 图层后
            // 再添加到最终 Filter 链的最上层
            val filterFg = ArrayList<MTIKFilter>()
            val chainFg = ArrayList<ChainItem>()

            //处理一下过多的fg id
            trimDrawLayers(bgFronts, body)

            for (layer in bgFronts) {  //前后背景 系列
                // trimDrawLayers switches off a tail of the list, so stopping at the first undrawn
                // layer also drops every later layer, even one still marked for drawing.
                if (!layer.isNeedDraw) {
                    break //裁剪前后景，需要按顺序裁剪
                }
                val layerType= toFilterLayerType(layer)
                if (filterList == null) {
                    continue
                }
                // Reuse is keyed only on filterUUID matching the uuid stored on the layer by an
                // earlier call.
                val filter = filterList.find {  tempFilter-> tempFilter.filterUUID== layer.uuid }
                if (filter != null) {
                    //复用已创建的filter
                    val locate=filter.locateStatus
                    locate.copyLocateInfoTo(layer.locationInfo)
                    val stickerItem = StickerInfoEditor(filter)
                    stickerItem.stickerData.filterLocateStatus = locate
                    stickerItem.stickerData.mLoadType=MTIKStickerLoadType.MTIKStickerLoadTypeFix
                    (filter as MTIKStickerFilter).filterLayerType=layerType
                    // Only reused foreground layers take their selectable flag from locationInfo;
                    // every other bgFront item, including newly created Fg ones, is not
                    // selectable.
                    if (layerType == MTIKFilterLayerType.MTIKFilterLayerTypeFg) {
                        applySelectable(stickerItem, layer.locationInfo.selectable)
                        filterFg.add(filter)
                        chainFg.add(stickerItem)
                    } else {
                        applySelectable(stickerItem, false)
                        filters.add(filter)
                        chain.add(stickerItem)
                    }
                    continue
                }
                val stickerItem = createBgFilter(layer)
                val f = stickerItem.filter as MTIKStickerFilter
                stickerItem.stickerData.mLoadType=MTIKStickerLoadType.MTIKStickerLoadTypeFix
                // Storing the new uuid on the layer lets the next call, given this filter in
                // filterList, take the reuse branch above.
                layer.uuid = f.filterUUID  //更新uuid
                f.filterLayerType=layerType
                // Loads the same path that createBgFilter set as fullImagePath.
                f.loadMaterialPathOptionalNotify((layer.bgMaterialPath ?: layer.bgPath), null,false)

                if (layerType == MTIKFilterLayerType.MTIKFilterLayerTypeFg) {
                    applySelectable(stickerItem, false)
                    filterFg.add(f)
                    chainFg.add(stickerItem)
                } else {
                    applySelectable(stickerItem, false)
                    filters.add(f)
                    chain.add(stickerItem)
                }
            }


            for (layer in body) {   //主体系列

                // Unlike the bgFront loop, an undrawn body layer is skipped with continue, so
                // later body layers are still processed.
                if (!layer.isNeedDraw || filterList == null) {
                    continue
                }
                //是否已经存在
                val findFilter = filterList.find { filter -> filter.filterUUID == layer.uuid }
                if (findFilter != null) {
                    val filter=findFilter as MTIKStickerFilter
                    val stickerItem = StickerInfoEditor(filter)
                    val effectItem = StickerEffectEditor(findFilter)
                    // The editor gets a fresh effect chain that holds at most the stroke filter.
                    effectItem.effectChain = ArrayList<MTIKFilter>()
                    applyCutoutLayer(stickerItem, layer)
                    layer.cutoutStroke?.let { stroke ->

                        val strokeFilter= filter.effectChain.find { it is MTIKStrokeFilter} as? MTIKStrokeFilter ?: MTIKStrokeFilter()
                        applyStroke(strokeFilter, stroke)
                        effectItem.effectChain.add(strokeFilter)
                    }
                    val listEffectChain = filter.effectChain
                    //没设置先移除
                    if (layer.cutoutStroke == null) {
                        // With no cutoutStroke, every stroke filter is dropped from the filter's
                        // own chain before it is synced back; with one, the chain is synced as it
                        // stands.
                        listEffectChain.removeAll { it is MTIKStrokeFilter }
                    }
                    filter.syncEffectChain(listEffectChain,false)
                    // The effect editor goes before the sticker editor, the same order used for
                    // new body layers below.
                    chain.add(effectItem)
                    filters.add(findFilter)
                    chain.add(stickerItem)
                    continue
                }

                // A new body filter takes its paths and mask rect from the layer, and its uuid is
                // written back to the layer for reuse on the next call.
                val stickerItem = createMaskFilter(layer)
                val f = stickerItem.filter
                layer.uuid = f.filterUUID //更新uuid

                val effectItem = StickerEffectEditor(f)
                effectItem.effectChain = ArrayList<MTIKFilter>()
                layer.cutoutStroke?.let { stroke ->
                    val strokeFilter=MTIKStrokeFilter()
                    applyStroke(strokeFilter, stroke)
                    effectItem.effectChain.add(strokeFilter) //设置描边
                }
                chain.add(effectItem)
                filters.add(f)
                chain.add(stickerItem)
            }

            // Appending these last makes the foreground filters and editors follow every body
            // entry in both lists.
            if (filterFg.size > 0) {
                filters.addAll(filterFg)
            }
            if (chainFg.size > 0) {
                chain.addAll(chainFg)
            }
            return Pair(filters, chain)
        }
    }
}
