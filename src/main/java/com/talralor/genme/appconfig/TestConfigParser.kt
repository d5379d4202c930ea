/*
 * Reads and writes an XML test configuration of named items and merges it with the parsers
 * registered in ApplicationConfigureParser.parsers. readConfigItems picks the primary or the
 * fallback config file. Under scoped storage it also registers the primary path with MediaStore
 * and caches the resulting Uri in configFileUri. It then parses the file with parseConfigItems and
 * appends any registered parser that is not already listed. writeConfigItems serializes items into
 * a resources element, and under scoped storage it can only write after a readConfigItems call has
 * cached the Uri.
 */
package com.talralor.genme.appconfig

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Xml
import app.aspect.ContentResolverQueryAspect
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtajx.runtime.MethodCall
import com.renvozo.library.mtajx.runtime.MethodInfo
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.ApplicationConfigureParser.ConfigItem
import com.talralor.genme.utils.DirUtils
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.MediaStoreInserter
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import org.xmlpull.v1.XmlPullParser

object TestConfigParser {


    /**
     * Set only by insertTestConfigIfNeeded, so it stays null outside scoped storage; while it is
     * null, openConfigOutputStream returns null for an existing file under scoped storage.
     */
    private var configFileUri: Uri? = null


    /**
     * Overwrites each registered parser's configName with its map key, which mutates the shared
     * parser objects. It adds a parser only if contains, using ConfigItem equality, finds no match
     * already in the list.
     */
    private fun collectConfigItems(configItems: MutableList<ConfigItem>, collectMap: HashMap<String, ApplicationConfigureParser.AbsConfigParser>) {
        if (collectMap.isEmpty()) return
        for ((key, value) in collectMap) {
            value.configName = key
            if (!configItems.contains(value)) configItems.add(value)
        }
    }

    /**
     * A null result from both the query and the insert leaves the field null, so the next call
     * tries again.
     */
    private fun insertTestConfigIfNeeded() {
        if (!DirUtils.isScopedStorage()) return
        if (configFileUri != null) return
        val configFilePath = AppConfigHelper.getConfigFilePath()
        configFileUri = queryConfigFileUri(configFilePath)
        if (configFileUri != null) return
        configFileUri = MediaStoreInserter.insertImage(configFilePath, BaseApplication.getApplication()).also {
            Debug.c("TestConfigParser", "checkTestConfigUri insertMedia uri:" + it)
        }
    }

    private fun queryConfigFileUri(configPath: String): Uri? {
        var result: Uri? = null
        var cursor: Cursor? = null
        try {
            // For example, "/sdcard/cfg/test.xml" gives "test.xml"; a path with no slash gives
            // lastIndexOf -1, substring(0), and so the whole string.
            val fileName = configPath.substring(configPath.lastIndexOf("/") + 1)
            Debug.m("TestConfigParser", "getConfigFileUri path: $configPath, fileName: $fileName")
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf<String>(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME
            )
            // Matching both the display name and the full DATA path stops a same-named file in
            // another folder from matching.
            val selection = "${MediaStore.Images.Media.DISPLAY_NAME} = ? and ${MediaStore.Images.Media.DATA} = ?"
            val selectionArgs2 = arrayOf(fileName, configPath)
            val contentResolver = BaseApplication.getApplication().contentResolver
            // The argument array must line up with the parameter type array, because proceed casts
            // the arguments by index in that order.
            cursor = ContentResolverQuery(
                MethodInfo(
                    arrayOf<Any?>(uri,projection,selection,selectionArgs2, null),
                    "query",
                    arrayOf<Class<*>>(Uri::class.java ,Array<String>::class.java,String::class.java,Array<String>::class.java,String::class.java),
                    Cursor::class.java,
                    false,
                    false,
                    true
                ).apply {
                    setThat(contentResolver)
                    setCallerClass("com.talralor.genme.appconfig.TestConfigParser")
                    setCallerPackage("com.talralor.genme.appconfig")
                    setMethodName("query")
                    setMethodDescriptor("(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;")
                    setTargetClass("android.content.ContentResolver")
                }
            ).invoke() as Cursor?
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is _ID per the projection; an id of 42 gives EXTERNAL_CONTENT_URI with
                // "/42" appended. Only the first row is used.
                result = ContentUris.withAppendedId(uri, cursor.getLong(0))
                Debug.m("TestConfigParser", "getConfigFileUri $result")
            }
            // Rewinds and logs every matching row for diagnostics; it does not change result.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Debug.c("TestConfigParser", "getConfigFileUri query result id: ${cursor.getLong(0)}, data: ${cursor.getString(1)}, display: ${cursor.getString(2)}")
                } while (cursor.moveToNext())
            }
            return result
        } catch (e: Exception) {
            // Any failure returns null, which makes insertTestConfigIfNeeded insert a new
            // MediaStore entry.
            Debug.h("TestConfigParser", "getConfigFileUri exception. ", e)
        } finally {
            // Runs even after the return inside try, so the cursor is closed on every path.
            cursor?.close()
        }
        return null
    }

    /**
     * If the primary file exists under scoped storage, the stream comes from the cached Uri in
     * "rwt" (truncate) mode, or null without one. If it exists without scoped storage, the target
     * is getStoragePath(true). If the primary file is missing, the fallback getConfigPath file is
     * written instead.
     */
    private fun openConfigOutputStream(): OutputStream? {
        if (AppFileUtils.isFileExists(AppConfigHelper.getConfigFilePath())) {
            if (DirUtils.isScopedStorage()) {
                val uri = configFileUri
                if (uri != null)
                    return BaseApplication.getApplication().contentResolver.openOutputStream(uri, "rwt")
            } else {
                return FileOutputStream(File(AppConfigHelper.getStoragePath(true)))
            }
        } else {
            return FileOutputStream(File(AppConfigHelper.getConfigPath()))
        }
        return null
    }

    fun readConfigItems(): MutableList<ConfigItem> {
        var xmlFile = File(AppConfigHelper.getConfigFilePath())
        // If neither the primary nor the fallback file exists, the result holds only the
        // registered parsers.
        if (!xmlFile.exists()) {
            val filePath = AppConfigHelper.getConfigPath()
            if (File(filePath).exists()) {
                xmlFile = File(filePath)
            } else {
                return mutableListOf<ConfigItem>().apply {
                    collectConfigItems(this, ApplicationConfigureParser.parsers)
                }
            }
        }
        // Registers the primary path even when the fallback file was chosen for reading.
        insertTestConfigIfNeeded()
        var inputReader: FileInputStream? = null
        var bufReader: BufferedInputStream? = null
        return try {
            inputReader = FileInputStream(xmlFile)
            bufReader = BufferedInputStream(inputReader, 80960)
            val parser = Xml.newPullParser()
            parser.setInput(bufReader, "UTF-8")
            // Items parsed from the file come first; the registered parsers are appended after
            // them.
            parseConfigItems(parser).apply {
                collectConfigItems(this, ApplicationConfigureParser.parsers)
            }
        } catch (e: Exception) {
            Debug.g("TestConfigParser", e.message)
            e.printStackTrace()
            // On failure the list is empty and does not contain the registered parsers.
            mutableListOf()
        } finally {
            try {
                inputReader?.close()
            } catch (e: Exception) {
                Debug.c("TestConfigParser", e.message)
                e.printStackTrace()
            }
            try {
                bufReader?.close()
            } catch (e: IOException) {
                Debug.g("TestConfigParser", e.message)
                e.printStackTrace()
            }
        }
    }


    /**
     * Exceptions from the serializer are not caught here; they reach the caller after the stream
     * is closed.
     */
    fun writeConfigItems(configItems: List<ConfigItem>) {
        val outStream = openConfigOutputStream()
        if (outStream == null) {
            Debug.g("TestConfigParser", "newXML outStream is null.")
            return
        }
        try {
            val serializer = Xml.newSerializer()
            serializer.setOutput(outStream, "UTF-8")
            serializer.startDocument("UTF-8", true)
            serializer.text("\n")
            serializer.startTag(null, "resources")
            serializer.text("\n")
            for (itemList in configItems) {
                // Items with a non-null action are left out of the file.
                if (itemList.action != null) continue
                // A missing description becomes the same placeholder text that parseConfigItems
                // uses.
                val comment = if (TextUtils.isEmpty(itemList.describe)) "注释读取失败" else itemList.describe
                serializer.comment(comment)
                serializer.text("\n")
                // The element name is the item's type, with the name as the only attribute,
                // because parseConfigItems reads attribute index 0 as the name.
                serializer.startTag(null, itemList.type)
                serializer.attribute(null, "name", itemList.configName)
                serializer.text(itemList.configContent)
                serializer.endTag(null, itemList.type)
                serializer.text("\n")
            }
            serializer.endTag(null, "resources")
            serializer.endDocument()
            outStream.flush()
        } finally {
            outStream.close()
        }
    }

    /**
     * Null until readConfigItems has run under scoped storage and found or inserted the entry.
     */
    fun getConfigFileUri(): Uri? {
        return configFileUri
    }

    // The last comment read before a tag becomes that item's description.
    fun parseConfigItems(parser: XmlPullParser): MutableList<ConfigItem> {
        val configItems = mutableListOf<ConfigItem>()
        try {
            var eventType = parser.eventType
            // Starts as the placeholder so that a tag without a preceding comment still gets a
            // description.
            var comment: String? = "注释读取失败"
            val collectMap = ApplicationConfigureParser.parsers
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // Only elements with attributes become items, which skips the resources
                        // root.
                        if (parser.attributeCount > 0) {
                            Debug.c("TestConfigParser", "< ${parser.name}")
                            val configItem = ConfigItem().apply {
                                type = parser.name
                                configName = parser.getAttributeValue(0)
                                // nextText consumes the text and the end tag, so the parser is
                                // left on END_TAG.
                                configContent = parser.nextText()
                                if (!TextUtils.isEmpty(comment)) describe = if (comment == null) "注释读取失败" else comment
                            }
                            // Only names registered in parsers are kept; their type, describe and
                            // index are then replaced by the registered parser's values, so the
                            // file's own comment and element name are dropped.
                            if (collectMap.containsKey(configItem.configName)) {
                                if (!configItems.contains(configItem)) configItems.add(configItem)
                                val newItem = collectMap[configItem.configName]
                                if (newItem != null) {
                                    configItem.type = newItem.type
                                    configItem.describe = newItem.describe
                                    configItem.index = newItem.index
                                }
                            }
                        }
                        // getText is null on START_TAG and END_TAG, so this resets to the
                        // placeholder and a comment applies only to the next tag.
                        comment = parser.text ?: "注释读取失败"
                    }
                    // COMMENT events arrive only because the loop advances with nextToken instead
                    // of next.
                    XmlPullParser.COMMENT -> comment = parser.text
                }
                eventType = parser.nextToken()
            }
            Debug.c("TestConfigParser", "${configItems.size}== $configItems")
        } catch (e: Exception) {
            // A parse error returns the items collected up to that point.
            Debug.g("TestConfigParser", e.message)
            e.printStackTrace()
        }
        return configItems
    }

    // Wrapper that routes ContentResolver.query through the aspect runtime.
    class ContentResolverQuery(d: MethodInfo) : MethodCall(d) {
        /**
         * Performs the real ContentResolver.query on the object set through setThat, casting the
         * five stored arguments in declaration order.
         */
        override fun proceed(): Any? {
            val args = getArgs()
            return (that as ContentResolver).query(
                args[0] as Uri,
                args[1] as Array<String>?,
                args[2] as String?,
                args[3] as Array<String>?,
                args[4] as String?
            )
        }

        /**
         * Hands the whole call object to ContentResolverQueryAspect.queryContentResolver.
         */
        override fun redirect(): Any? {
            return ContentResolverQueryAspect.queryContentResolver(this)
        }
    }

}
