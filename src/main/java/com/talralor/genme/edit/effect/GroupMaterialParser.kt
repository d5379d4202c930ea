/*
 * Reads a material's configuration.plist from the app's assets on the IO dispatcher and turns its
 * templates' layer entries into one flat list of EffectLayer objects. When the top-level file
 * holds more than one entry, the first entry's Effect name redirects to a nested configuration,
 * and the resulting path is handed to the layer parsers. Each layer entry's LayerType string picks
 * a parser in EffectLayerParser.LayerDictParser, and layers are appended in template order, then
 * entry order. A configuration that cannot be read yields an empty list rather than an error.
 */
package com.talralor.genme.edit.effect

import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.effect.data.EffectLayer
import com.talralor.genme.edit.effect.data.LayerTypeEnum
import com.talralor.genme.utils.parse.MTDict

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import plist.PlistReader

class GroupMaterialParser {
    companion object {
        /**
         * The early exits return only the empty list. Any exception raised inside, such as the
         * version check or a failed cast, reaches the caller with no partial list.
         */
        suspend fun parseConfig(materialPath: String): List<EffectLayer> = withContext(Dispatchers.IO) {
            val result = mutableListOf<EffectLayer>()
            var path = materialPath
            val applicationContext = BaseApplication.getApplication()
            val separator = File.separator
            var configuration: MTDict? = PlistReader.readDict(
                path + separator + "configuration.plist", applicationContext.assets
            )
                ?: return@withContext result
            // 该配置文件中可能包含了多个模板
            // 如果存在多个模板，则从第一个模板中得到该模板的工程文件根路径，加载工程信息
            val totalCount = configuration.size2()
            // With several entries, the first entry's Effect names a subfolder holding the real
            // configuration. A separator is inserted after materialPath, so "a/b" and Effect "x"
            // read "a/b/x/configuration.plist". Here path ends with a separator,
            // while in the single-entry case it does not; both forms are passed to the layer
            // parsers.
            if (totalCount > 1) {
                // This is a hard cast, so a first entry that is not a dictionary throws instead of
                // returning.
                val dict: MTDict = configuration.getItemAt(0) as MTDict
                val effectName: String? = dict.getString("Effect")
                path = materialPath + separator + effectName + separator
                configuration = PlistReader.readDict(
                    path + "configuration.plist", applicationContext.assets
                )
            }
            // Covers a failed read of the nested configuration; the top-level null case has
            // already returned above.
            if (configuration == null) {
                return@withContext result
            }
            //模版数
            val templateNum = configuration.size2()
            for (t in 0 until templateNum) {
                val templateItem: MTDict = configuration.getItemAt(t) as MTDict //configuration的每一项代表一个特效模版，是一个字典
                val version: Float = templateItem.getFloat("Version")
                // LayerInfos is hard-cast, so a template missing it, or holding a non-dictionary
                // there, throws.
                val layerInfos = templateItem.getObject("LayerInfos") as MTDict //图层列表信息
                // A template below Version 2.0 aborts the whole parse only when isNetworkModeOne()
                // is true; otherwise older versions are parsed like any other. For Version 1.5 the
                // message reports 1.5.
                if (version < 2f && AppConfigHelper.isNetworkModeOne()) {
                    throw RuntimeException("素材配置文件的版本号（" + version + "）不支持，版本需要2.0及以上。")
                }
                val layerNum = layerInfos.size2()
                for (i in 0 until layerNum) {
                    val layerInfo: MTDict = layerInfos.getItemAt(i) as MTDict
                    // LayerType is compared as a string, so only "1" through "4" are handled; any
                    // other value is ignored just like a missing one.
                    val layerTypeStr = layerInfo.getString("LayerType")
                    if (layerTypeStr==null) {
                        //图层信息没有LayerType，跳过该图层
                        continue
                    }
                    when (layerTypeStr) {
                        "1" -> {
                            // Type 1 yields at most one background layer, built from the single
                            // LayerInfo dictionary; a null result adds nothing.
                            val bg: EffectLayer? = EffectLayerParser.LayerDictParser.createBgLayer(
                                EffectLayerParser.parser,
                                path,
                                layerInfo.getObject("LayerInfo") as MTDict
                            )
                            if (bg != null) {
                                result.add(bg)
                                // Debug logging here and in the branches below runs only when
                                // isNetworkModeOne() is true.
                                if (AppConfigHelper.isNetworkModeOne()) {
                                    Debug.m("CroupEffectHelper", "parseConfig add BG.")
                                }
                            }
                        }

                        "2" -> {
                            // Types 2 and 4 read a LayerInfos collection with a safe cast, so a
                            // missing one reaches parseLayers as null, and a null return adds
                            // nothing.
                            val bg2 = EffectLayerParser.LayerDictParser.parseLayers(
                                EffectLayerParser.parser,
                                LayerTypeEnum.SECONDARY_BG,
                                path,
                                layerInfo.getObject("LayerInfos") as? MTDict
                            )
                            if (bg2 != null) {
                                result.addAll(bg2)
                                if (AppConfigHelper.isNetworkModeOne()) {
                                    Debug.m("CroupEffectHelper", "parseConfig add SECONDARY_BG. size: ${bg2.size}")
                                }
                            }
                        }

                        "3" -> {
                            // Body layers are parsed without the material path and from a
                            // hard-cast LayerInfo, so a missing dictionary throws here.
                            val normals = EffectLayerParser.LayerDictParser.parseBodyLayers(
                                EffectLayerParser.parser,
                                layerInfo.getObject("LayerInfo") as MTDict,
                            )

                            result.addAll(normals)
                            if (AppConfigHelper.isNetworkModeOne()) {
                                Debug.m("CroupEffectHelper", "parseConfig add NORMAL. size: ${normals.size}")
                            }
                        }

                        "4" -> {
                            val fgBg = EffectLayerParser.LayerDictParser.parseLayers(
                                EffectLayerParser.parser,
                                LayerTypeEnum.FRONT_BG,
                                path,
                                layerInfo.getObject("LayerInfos") as? MTDict
                            )
                            if (fgBg != null) {
                                result.addAll(fgBg)
                                if (AppConfigHelper.isNetworkModeOne()) {
                                    Debug.m("CroupEffectHelper", "parseConfig add FRONT_BG. size: ${fgBg.size}")
                                }
                            }
                        }
                    }
                }
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.m("CroupEffectHelper", "parseConfig finish. size: ${result.size}")
            }
            result
        }
    }
}
