/*
 * Flattens FileDownload entries into one string each, in input order; a blank id gives an empty
 * string so positions still match the input.
 */
package com.renvozo.mtaimodelsdk.model.apm

import util.StringUtil

class EventFileDownload : EventBase() {
    private var files: List<String>? = null

    fun getFiles(): List<String>? {
        return files
    }

    fun setFiles(files: List<FileDownload>) {
        val result = ArrayList<String>(files.size)
        for (file in files) {
            result.add(if (file.id.isNotBlank()) {
                // Seven fields go to StringUtil.join with the backspace character as separator, in
                // this fixed order, so a reader must split them in the same order.
                StringUtil.join(
                    arrayOf(
                        file.id,
                        file.type,
                        file.name,
                        file.result,
                        file.is_cache,
                        file.size,
                        file.cost_time
                    ), "\b"
                )
            } else
                ""
            )
        }
        this.files = result
    }
}
