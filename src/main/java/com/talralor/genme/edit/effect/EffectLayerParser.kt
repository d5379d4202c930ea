/*
 * Turns effect template configuration into ordered lists of EffectLayer objects, each carrying a
 * material path and a LocateInfo with placement, size, flip, rotation and alpha. The public entry,
 * parseBgConfig, reads a JSON file from disk and builds a base background layer plus optional
 * foreground and secondary background layers that all share the config's width and height. The
 * private builders read MTDict data instead and cover sticker-style layers, a combo background and
 * body layers with optional cutout strokes. Relative paths from the config are joined to basePath
 * with the platform file separator. FrontIndexComparator orders sticker layers by their
 * LayerIndex.
 */
package com.talralor.genme.edit.effect

import android.text.TextUtils
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtimagekit.param.MTIKStrokeType
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.effect.data.BodyInfo
import com.talralor.genme.edit.effect.data.EffectLayer
import com.talralor.genme.edit.effect.data.LayerBg
import com.talralor.genme.edit.effect.data.LayerStroke
import com.talralor.genme.edit.effect.data.LayerTypeEnum
import com.talralor.genme.edit.effect.data.LocateInfo
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.utils.ColorUtils
import com.talralor.genme.utils.parse.MTDict
import java.io.File
import java.io.InputStream
import org.json.JSONObject

class EffectLayerParser {

    /**
     * Order matters: a stroke's config Type value minus one indexes this list, so Type 1 is Mellow
     * and Type 4 is Offset.
     */
    companion object {
        private val strokeTypes = listOf(
            MTIKStrokeType.MTIKStrokeTypeMellow,
            MTIKStrokeType.MTIKStrokeTypeLine,
            MTIKStrokeType.MTIKStrokeTypeDashLine,
            MTIKStrokeType.MTIKStrokeTypeOffset,
            MTIKStrokeType.MTIKStrokeTypeTearPaper,
            MTIKStrokeType.MTIKStrokeTypeExpand
        )

        /**
         * Builds one layer of the given type per dict in the array and returns them sorted by
         * front index; a null or empty array yields null rather than an empty list.
         */
        private fun buildLayers(
            layerType: LayerTypeEnum,
            basePath: String,
            array: MTDict<*>?
        ): List<EffectLayer>? {
            if (array == null || array.size() == 0) return null
            val layers = mutableListOf<EffectLayer>()
            for (i in 0 until array.size()) {
                // The loop stops at the first entry that is not a dict, so any entries after it
                // are dropped.
                val dict = array.getItemAt(i) as? MTDict<*> ?: break
                //Path
                val path = dict.getString("Path")
                val materialPath = basePath + File.separator + path
                //RealCanvas
                val realCanvas = dict.getString("RealCanvas")
                    ?.split(",")
                    ?.map { it.trim() }
                // Only the first RealCanvas value is used; when it is missing or not an integer,
                // the width falls back to 2000.
                val realCanvasWidth = realCanvas?.getOrNull(0)?.toIntOrNull() ?: 2000
                //分层
                val isLayered = dict.getInt("Selectable")
                //层级
                val frontIndex = dict.getInt("LayerIndex")
                //CommonStatus
                val commonStatus = dict.getObject("CommonStatus") as? MTDict<*>
                //Flip
                val flip = commonStatus?.getInt("Flip") ?: 0
                //Ratio
                val ratio = commonStatus?.getFloat("Ratio") ?: 1.0F
                //Angle
                val angle = commonStatus?.getInt("Angle") ?: 0
                //Locate
                val locate = commonStatus?.getString("Locate") ?: ""
                //Alpha
                val alpha = commonStatus?.getFloat("Alpha") ?: 1.0F
                // Locate is "x, y" in relative coordinates, for example "0.3, 0.7"; a missing or
                // unparsable part falls back to 0.5, the centre.
                val locateSplit = locate.split(",").map { it.trim() }
                val xCoord = locateSplit.getOrNull(0)?.toFloatOrNull() ?: 0.5F
                val yCoord = locateSplit.getOrNull(1)?.toFloatOrNull() ?: 0.5F
                //MaterialWH
                val materialWH = dict.getString("MaterialWH")
                val materialWHSplit = materialWH?.split(",")?.map { it.trim() }
                val materialW = materialWHSplit?.getOrNull(0)?.toIntOrNull() ?: 1000
                val materialH = materialWHSplit?.getOrNull(1)?.toIntOrNull() ?: 1000
                // Scales the material width by Ratio against the real canvas width, for example
                // 800 * 0.5 / 2000 = 0.2 of the canvas.
                val maxBaseSizeRatio = materialW * ratio / realCanvasWidth
                val locateInfo = LocateInfo(
                    mCenterX = xCoord,
                    mCenterY = yCoord,
                    mWidthRatio = maxBaseSizeRatio,
                    mFlip = flip == 1,
                    mRotate = angle.toFloat(),
                    mAlpha = alpha,
                    minBaseSizeRatio = 0f,
                    canvasWidth = materialW,
                    canvasHeight = materialH,
                    isLayered = isLayered == 1,
                    frontIndex = frontIndex
                )
                layers.add(
                    EffectLayer(
                        type = layerType,
                        bgPath = materialPath,
                        locationInfo = locateInfo
                    )
                )
            }
            // Orders by LayerIndex, lowest first; sortedWith is stable, so entries with equal
            // indexes keep their config order.
            return layers.sortedWith(FrontIndexComparator())
        }

        /**
         * Builds a single full-size background layer from the comboBgInfo dict, or returns null
         * when that dict is absent.
         */
        private fun buildBgLayer(
            basePath: String,
            array: MTDict<*>,
        ): EffectLayer? {
            val layer = EffectLayer(
                type = LayerTypeEnum.BG
            )
            val bgMap = array.getObject("comboBgInfo") as? MTDict<*>
                ?: return null
            //MaterialWH
            val materialWH = bgMap.getString("MaterialWH")
            val materialWHSplit = materialWH?.split(",")?.map { it.trim() }
            val materialW = materialWHSplit?.getOrNull(0)?.toIntOrNull() ?: 1000
            // The default size here is 1000 by 1500, unlike the 1000 by 1000 default for sticker
            // layers.
            val materialH = materialWHSplit?.getOrNull(1)?.toIntOrNull() ?: 1500
            //Path
            val bgPath = bgMap.getString("Path")
            val absolutePath = basePath + File.separator + bgPath
            val locateInfo = LocateInfo(
                mWidthRatio = 1f,
                canvasWidth = materialW,
                canvasHeight = materialH,
            )
            // All size fields equal the material size and both ratios are 1, so the background
            // fills its own canvas unscaled.
            locateInfo.realSizeWidth = materialW
            locateInfo.realSizeHeight = materialH
            locateInfo.stickerWidth = materialW
            locateInfo.stickerHeight = materialH
            locateInfo.mWidthRatio = 1f
            locateInfo.mWHRatio = 1f
            val bg = LayerBg(absolutePath)
            layer.bgMaterialPath = absolutePath
            layer.bg = bg
            layer.locationInfo = locateInfo
            return layer
        }

        /**
         * Builds one BODY layer per dict under BodyLayerInfos, returning an empty list when that
         * key is missing and stopping at the first non-dict entry.
         */
        private fun buildBodyLayers(
            array: MTDict<*>,
        ): List<EffectLayer> {
            val layers = mutableListOf<EffectLayer>()
            val bodyLayerInfos = array.getObject("BodyLayerInfos") as? MTDict<*>
                ?: return layers
            for (i in 0 until bodyLayerInfos.size()) {
                val bodyLayerInfo = bodyLayerInfos.getItemAt(i) as? MTDict<*> ?: break
                //BodyIndex
                val bodyIndex = bodyLayerInfo.getInt("BodyIndex")
                //IsAutoCopy
                val isAutoCopy = bodyLayerInfo.getInt("IsAutoCopy")
                //CommonStatus
                val commonStatus = bodyLayerInfo.getObject("CommonStatus") as MTDict<*>?
                //Flip
                val flip = commonStatus?.getInt("Flip") ?: 0
                //Ratio
                val ratio = commonStatus?.getFloat("Ratio") ?: 0.5F
                //Angle
                val angle = commonStatus?.getInt("Angle") ?: 0
                //BaseOnHigh
                val baseOnHigh = commonStatus?.getInt("BaseOnHigh") ?: 0
                //Locate
                val locate = commonStatus?.getString("Locate") ?: ""
                //Alpha
                val alpha = commonStatus?.getFloat("Alpha") ?: 1.0F
                //Stroke
                val stroke = bodyLayerInfo.getObject("Stroke")?.let {
                    // Stroke must be a dict when present; any other value makes this cast throw.
                    parseStroke(it as MTDict<*>)
                }
                val locateSplit = locate.split(",").map { it.trim() }
                val xCoord = locateSplit.getOrNull(0)?.toFloatOrNull() ?: 0.5F
                val yCoord = locateSplit.getOrNull(1)?.toFloatOrNull() ?: 0.5F
                // Body layers take Ratio, default 0.5, directly as the width ratio and get no
                // canvas size; only a value of exactly 1 sets each boolean flag.
                val locateInfo = LocateInfo(
                    mCenterX = xCoord,
                    mCenterY = yCoord,
                    mWidthRatio = ratio,
                    mFlip = flip == 1,
                    mRotate = angle.toFloat(),
                    mAlpha = alpha,
                    bodyInfo = BodyInfo(
                        bodyIndex,
                        isAutoCopy == 1,
                        baseOnHigh == 1,
                        null,
                        null,
                        1.0F,
                        1.0F
                    )
                )
                layers.add(
                    EffectLayer(
                        type = LayerTypeEnum.BODY,
                        locationInfo = locateInfo,
                        cutoutStroke = stroke
                    )
                )
            }
            return layers
        }

        /**
         * Builds a cutout stroke from Thickness, Color and Type, or returns null when Type selects
         * no stroke.
         */
        private fun parseStroke(dict: MTDict<*>): LayerStroke? {
            //Thickness
            val thickness = dict.getFloat("Thickness")
            //Color
            val colorStr = dict.getString("Color")
            //Type
            var typeIndex = (dict.getString("Type").toLongOrNull() ?: 1L) - 1L
            // A Type of 0 or below means no stroke; a missing or non-numeric Type counts as 1.
            if (typeIndex < 0) {
                return null
            }
            var typeIndexInt = typeIndex.toInt()
            // A Type beyond the list, such as 9, falls back to the Mellow stroke.
            val strokeType = strokeTypes.getOrNull(typeIndexInt) ?: MTIKStrokeType.MTIKStrokeTypeMellow
            // materialId receives this offset type index. The parsed colour goes into color.
            typeIndex += 260400001
            //将颜色字符串转成0到1的float，然后用ColorUtils.argb()转成int
            val colorSplit = colorStr?.split(",")?.map { it.trim() }
            // Color is "r, g, b" from 0 to 255, for example "255, 128, 0" becomes 1, about 0.5 and
            // 0; missing parts default to 255 and alpha is always opaque.
            val colorRed = colorSplit?.getOrNull(0)?.toFloatOrNull() ?: 255f
            val colorGreen = colorSplit?.getOrNull(1)?.toFloatOrNull() ?: 255f
            val colorBlue = colorSplit?.getOrNull(2)?.toFloatOrNull() ?: 255f
            val colorAlpha = 1f
            val color = ColorUtils.argb(
                colorAlpha,
                colorRed / 255f,
                colorGreen / 255f,
                colorBlue / 255f
            )
            return LayerStroke(
                materialId = typeIndex,
                thickness = thickness,
                color = color,
                strokeType = strokeType
            )
        }

        /**
         * Reads the JSON config at configFilePath and returns the BG layer first, then FRONT_BG
         * and SECONDARY_BG when their keys are non-empty; it returns null for an empty file or,
         * outside network mode one, on any exception.
         */
        fun parseBgConfig(
            backgroundBean: BackgroundBean,
            basePath: String,
            configFilePath: String,
            assetWidth: Int,
            assetHeight: Int
        ): List<EffectLayer>? {
            val layers = mutableListOf<EffectLayer>()
            try {
                //1.读取配置文件 -> 文件
                val file = File(configFilePath)
                //2.读取文件内容 -> 字符串
                val jsonText = file.inputStream().use { stream ->
                    val byteArray = readAllBytes(stream)
                    // Trims leading and trailing whitespace only.
                    byteArray.toString(Charsets.UTF_8)
                        .trim()
                }
                // A file holding only whitespace also trims to empty here.
                if (jsonText.isEmpty()) {
                    return null
                }
                val json = JSONObject(jsonText)
                //3.解析json -> 对象

                //material 底部背景
                val material = json.optString("material")
                //foreground 前景
                val foreground = json.optString("foreground")
                //secondBackground 次级背景
                val secondBackground = json.optString("secondBackground")
                //width 宽度
                val width = json.optInt("width")
                //height 高度
                val height = json.optInt("height")
                val absolutePathMaterial = basePath + File.separator + material
                val absolutePathForeground = basePath + File.separator + foreground
                val absolutePathSecondBackground = basePath + File.separator + secondBackground
                // The bean keeps the config size so that callers can read it after parsing.
                backgroundBean.parseWidth = width
                backgroundBean.parseHeight = height
                //最底层
                val locationInfoMaterial = LocateInfo(
                    mWidthRatio = 1f,
                    canvasWidth = width,
                    canvasHeight = height,
                )
                // The base layer uses a width-to-height ratio of 1, while the optional layers
                // below use the true aspect ratio.
                locationInfoMaterial.realSizeWidth = width
                locationInfoMaterial.realSizeHeight = height
                locationInfoMaterial.stickerWidth = width
                locationInfoMaterial.stickerHeight = height
                locationInfoMaterial.mWidthRatio = 1f
                locationInfoMaterial.mWHRatio = 1f
                val bg = LayerBg(absolutePathMaterial)
                layers.add(
                    EffectLayer(
                        type = LayerTypeEnum.BG,
                        locationInfo = locationInfoMaterial,
                        bgMaterialPath = absolutePathMaterial,
                        bg = bg
                    )
                )
                //前景
                if (!TextUtils.isEmpty(foreground)) {
                    // optString yields an empty string for a missing key, so an absent foreground
                    // adds no layer.
                    val locationInfoForeground = LocateInfo(
                        mWidthRatio = 1f,
                        canvasWidth = width,
                        canvasHeight = height,
                    )
                    locationInfoForeground.realSizeWidth = width
                    locationInfoForeground.realSizeHeight = height
                    locationInfoForeground.stickerWidth = width
                    locationInfoForeground.stickerHeight = height
                    locationInfoForeground.mWidthRatio = 1f
                    // For example, a 1000 by 1500 config gives about 0.667.
                    locationInfoForeground.mWHRatio = width.toFloat() / height
                    layers.add(
                        EffectLayer(
                            type = LayerTypeEnum.FRONT_BG,
                            locationInfo = locationInfoForeground,
                            bgPath = absolutePathForeground,
                            bgMaterialPath = absolutePathForeground
                        )
                    )
                }
                //次级背景
                if (!TextUtils.isEmpty(secondBackground)) {
                    // Built the same way as the foreground, but typed SECONDARY_BG and added after
                    // it.
                    val locationInfoSecondBackground = LocateInfo(
                        mWidthRatio = 1f,
                        canvasWidth = width,
                        canvasHeight = height,
                    )
                    locationInfoSecondBackground.realSizeWidth = width
                    locationInfoSecondBackground.realSizeHeight = height
                    locationInfoSecondBackground.stickerWidth = width
                    locationInfoSecondBackground.stickerHeight = height
                    locationInfoSecondBackground.mWidthRatio = 1f
                    locationInfoSecondBackground.mWHRatio = width.toFloat() / height
                    layers.add(
                        EffectLayer(
                            type = LayerTypeEnum.SECONDARY_BG,
                            locationInfo = locationInfoSecondBackground,
                            bgPath = absolutePathSecondBackground,
                            bgMaterialPath = absolutePathSecondBackground
                        )
                    )
                }
            } catch (e: Exception) {
                // In network mode one the error reaches the caller; otherwise it is logged and the
                // caller gets null.
                if (AppConfigHelper.isNetworkModeOne()) {
                    throw e
                } else {
                    Debug.h("CroupEffectHelper", "parseBgConfig exception.", e)
                }
                return null
            }
            return layers
        }

        /**
         * Reads byte by byte until read returns -1, which marks end of stream; the caller's use
         * block closes the stream.
         */
        fun readAllBytes(input: InputStream): ByteArray {
            val buf = mutableListOf<Byte>()
            var bite = input.read()
            while (bite >= 0) {
                buf.add(bite.toByte())
                bite = input.read()
            }
            return buf.toByteArray()
        }
    }

    /**
     * Compares only locationInfo.frontIndex, so a lower index sorts earlier.
     */
    class FrontIndexComparator : Comparator<EffectLayer> {
        override fun compare(first: EffectLayer, second: EffectLayer): Int {
            return compareValues(first.locationInfo.frontIndex, second.locationInfo.frontIndex)
        }
    }
}
