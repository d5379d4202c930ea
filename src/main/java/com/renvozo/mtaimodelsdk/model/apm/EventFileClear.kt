/*
 * Converts FileClear entries into flat strings for reporting, one string per entry, in input
 * order.
 */
package com.renvozo.mtaimodelsdk.model.apm

import util.StringUtil

class EventFileClear : EventBase() {
    private var files: List<String>? = null

    fun getFiles(): List<String>? {
        return files
    }

    fun setFiles(files: List<FileClear>) {
        val result = ArrayList<String>(files.size)
        for (file in files) {
            // A blank id gives an empty string instead of being skipped, so the output list keeps
            // the input's length and positions.
            result.add(if (file.id.isNotBlank()) {
                StringUtil.join(arrayOf(file.id, file.size, file.lastse_time), "\b")
            } else
                ""
            )
        }
        this.files = result
    }
}
