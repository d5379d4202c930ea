package com.talralor.genme.utils

/**
 * The key an AIGC effect's params and tasks are stored under: the server ability and its item,
 * joined by "_" ("ai_sod" and "face_sod" give "ai_sod_face_sod"; an empty item keeps the "_").
 */
fun buildAigcKey(ability: String, item: String): String = ability + "_" + item

fun String.buildKey(item: String): String = buildAigcKey(this, item)

fun aigcKeyOf(ability: String, item: String): String = buildAigcKey(ability, item)
