/*
 * Deletes files and resolves the app's external files directory. getCacheDir remembers the parent
 * of the first directory it finds, and on later calls it rebuilds the files child from that
 * parent, recreating it if missing.
 */
package app.aigc3

import android.content.Context
import android.os.Environment
import java.io.File

object CacheFileUtil {

    /**
     * 删除文件。
     *
     * @param file 要删除的文件
     * @return true 成功；false 失败
     */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null || file.isDirectory || !file.exists()) return false
        // Renames to a unique name (path plus current milliseconds) before deleting. If the rename
        // fails, temp does not exist, so the method returns false and the file stays in place.
        val temp = File(file.absolutePath + System.currentTimeMillis())
        file.renameTo(temp)
        return temp.delete()
    }

    /**
     * 删除文件夹中的内容：传入文件时直接删除；传入文件夹时只处理其中的第一项（子文件夹递归处理）。
     *
     * @param folder 要处理的文件夹
     * @return 不存在时 false；文件夹为空时 true；否则为删除结果
     */
    @JvmStatic
    fun deleteRecursively(folder: File): Boolean {
        if (!folder.exists()) return false
        if (folder.isFile) return deleteFile(folder)
        val files = folder.listFiles()
        return if (files != null && files.size > 0) {
            val firstFile = files[0]
            if (firstFile.isDirectory) deleteRecursively(
                firstFile
            ) else deleteFile(
                firstFile
            )
        } else true
    }

    @Volatile
    private var cacheDir: File?=null

    @JvmStatic
    fun getCacheDir(context:Context): File{
        val dir: File
        if (cacheDir == null) {
            var file: File? = null
            try {
                file = context.getExternalFilesDir(null)
            } catch (e: Exception) {
                if (e.message != null) {
                    AigcLog.error(e.message!!)
                }
            }
            if (file == null) {
                // 如果获取外部存储目录失败，则通过getExternalStorageDirectory获取
                file = File(
                    Environment.getExternalStorageDirectory(),
                    "/Android/data/" + context.applicationContext.packageName + "/files/"
                )
                if (!file.exists()) {
                    file.mkdirs()
                }
            }
            // cacheDir is set only when the directory exists, so a failed mkdirs leaves it null
            // and the next call resolves the path again.
            if (file.exists()) {
                cacheDir = file.parentFile
            }
            dir = file
        } else {
            // If the first call resolved a directory named files, cacheDir holds its parent, and
            // this yields the same path again.
            dir = File(cacheDir, "files")
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        return dir
    }

}
