/*
 * A debug screen for viewing and changing the app's configuration items, which it reads from a
 * config file through TestConfigParser. onCreate sets the layout and gets storage permission, then
 * initViews builds the list. It parses the items, adds extra action rows, sorts them, inserts a
 * language row and finds the special A/B rows, then binds everything to a RecyclerView. Clicks go
 * through onConfigItemClick to a row's own action, a URL scheme, the dump rewrite, the A/B page or
 * a type-based editor dialog. Each of these changes the shared ConfigItem objects in mConfigItem,
 * and the apply button writes those objects back and restarts the app. The switch turns the config
 * file on or off by renaming it, and writeEnabled records the result so that apply knows whether
 * to write.
 */
package com.talralor.genme.appconfig

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.ApplicationConfigureParser.ConfigItem
import com.talralor.genme.appconfig.ApplicationConfigureParser.UrlConfigParser
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.callbackimpl.PermissionHelper
import com.talralor.genme.framework.R
import com.talralor.genme.restartapp.RestartAppTool
import com.talralor.genme.routingcenter.ModuleAppApi
import com.talralor.genme.testab.AbTestingHelper
import com.talralor.genme.utils.DeviceLevel
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.DirUtils
import com.talralor.genme.utils.DumpKey
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.resolveDirPath
import com.talralor.genme.webview.WebViewActivity
import com.talralor.genme.widget.StyledTextBuilder
import com.talralor.genme.widget.SwitchButton2
import com.talralor.library.permissions.PermissionCallback
import analytics4.AppsFlyerHelper
import app.prefs.CrashPreferences
import app.res.ResourceUtils
import app.scheme.CommonSchemeManager
import app.toast.ToastHelper
import app.util2.EmptyHolder
import device.DensityUtils
import com.talralor.genme.utils.DirPathProvider
import lotus.resolve
import java.io.BufferedReader
import java.io.CharArrayWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as its own listener for three things: the enable switch (onCheckedChanged), list rows
 * (onConfigItemClick), and the apply and A/B buttons (onClick).
 */
class TestConfigActivity : BaseActivity(),
    CompoundButton.OnCheckedChangeListener,
    ConfigItemAdapter.OnConfigItemClickListener, View.OnClickListener {

    companion object {
        /**
         * This is the file name the config is moved to while it is switched off: the active name
         * plus "_Close". The switch renames the file back and forth between the two names, and
         * initViews treats the file as enabled only when it exists under the active path.
         */
        private val appConfigPath = AppConfigHelper.getActionFileName(false) + "_Close"

        /**
         * 输出构建信息
         */
        fun buildVersionInfo(): CharSequence {
            // Each label goes through appendStyled with a red colour span, and its value is
            // chained through a plain append, so only the labels are coloured. The first value is
            // the exception: it is passed to appendStyled with an underline span.
            return StyledTextBuilder().apply {
                appendStyled("构建版本号:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                appendStyled("1.21.0_1048", UnderlineSpan(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                appendStyled("构建分支:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append("release/1.21.0")
                appendStyled("构建类型:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append("release")
                appendStyled(" texture:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(DeviceLevel.getDeviceLevel().toString())
                appendStyled(" device_level:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(DeviceLevel.getDeviceLevel().toString())
                appendStyled(" CPU_level:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(DeviceLevel.getStoredDeviceLevel().toString())
                appendStyled(" GPU_level:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(DeviceLevel.getStoredScore().toString())
                appendStyled("\nIMEI:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(DensityUtils.getImei().toString())
                appendStyled("\nGID:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(AppConfigHelper.userIdentityOrDefault.toString())
                appendStyled(" support64Bit:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(DeviceUtil.isDeviceSupport64Bit.toString())
                appendStyled(" is64Bit:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(DeviceUtil.is64Bit.toString())
                appendStyled("\n分辨率:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append("${DensityUtils.getScreenWidth()}x${DeviceUtil.getMaxScreenSide()} : ${DensityUtils.getDensityDpi()}")
                appendStyled("\nAI引擎:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append("0.4.0.2361.2.8.2.0")
                appendStyled("\n\nBuild.MODEL: ", ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(Build.MODEL)
                appendStyled("\nBuild.PRODUCT: ", ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(Build.PRODUCT)
                appendStyled("\nBuild.DEVICE: ", ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append(Build.DEVICE)
                appendStyled("\n强制实验组:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(
                        if (AppConfigHelper.getPendingIds() == null) "[]"
                        else Arrays.toString(AppConfigHelper.getPendingIds()!!.toTypedArray())
                    )
                appendStyled("\n强制对照组:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(
                        if (AppConfigHelper.getSelectedIds() == null) "[]"
                        else Arrays.toString(AppConfigHelper.getSelectedIds()!!.toTypedArray())
                    )
                appendStyled("\n后台abcode精简版:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(AbTestingHelper.getCodesJson(BaseApplication.getApplication()))
                appendStyled("\nappsflyer_id:", ForegroundColorSpan(Color.RED), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    .append(AppsFlyerHelper.appsFlyerId)
            }
        }

        /**
         * 保存到文件
         */
        fun saveToFile(str: String?, fileName: String): Boolean {
            // The target path depends on the storage mode: resolveDirPath under scoped storage,
            // otherwise the root of external storage. FileWriter replaces any existing file with
            // the same name. Any exception is printed and turned into a false return, so callers
            // only see a boolean.
            try {
                val fileWriter = if (DirUtils.isScopedStorage()) {
                    FileWriter(resolveDirPath(fileName))
                } else {
                    FileWriter(
                        Environment.getExternalStorageDirectory().toString() + File.separator + fileName
                    )
                }
                fileWriter.flush()
                fileWriter.write(str)
                fileWriter.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        private fun saveInfoToFile(info: CharSequence, dialog: DialogInterface, which: Int) {
            // Always writes to the fixed name message.txt. The toast shows the boolean result, for
            // example "保存结果=false" when the write threw.
            val result = saveToFile(info.toString(), "message.txt")
            ToastHelper.newSuccess().setText("保存结果=$result").show()
        }

        /**
         * 显示崩溃测试选项
         */
        private fun showCrashOptions(activity: TestConfigActivity) {
            // Labels and listeners are matched by position. showChoiceDialog puts three entries on
            // the negative, neutral and positive buttons, in that order.
            val strings = arrayOf("java崩溃", "空指针异常", "点我卡顿")
            val listeners = arrayOf<DialogInterface.OnClickListener>(
                DialogInterface.OnClickListener { dialog, which ->  simulateCrash(dialog, which)},
                DialogInterface.OnClickListener { dialog, which ->  simulateNullPointer(dialog, which)},
                DialogInterface.OnClickListener { dialog, which ->  simulateAnr(dialog, which)},
            )
            activity.showChoiceDialog(strings, listeners)
        }

        private fun simulateAnr(dialog: DialogInterface, which: Int) {
            // Blocks the calling thread for 18 seconds. It is run from a dialog click, so the main
            // thread freezes and the app stops responding for that time.
            Thread.sleep(18000L)
        }

        /**
         *模拟空指针
         */
        private fun simulateNullPointer(dialog: DialogInterface, which: Int) {
            // Applying !! to null throws a Kotlin NullPointerException straight away.
            null!!
        }

        private fun simulateCrash(dialog: DialogInterface, which: Int) {
            // The message is saved to CrashPreferences before the throw, so a crash message is
            // stored whether or not the crash handler catches this exception.
            CrashPreferences.crashMsg = ("模拟点击崩溃，这是一个假的日志，避免因为CrashHandler几率无法抓到日志，而没法模拟崩溃弹窗。")
            throw RuntimeException("点我崩溃,请忽略（test crash,please ignore this）")
        }

        /**
         * 显示辅助信息
         */
        private fun showAssistInfoList(activity: TestConfigActivity) {
            // Each history entry is framed by dashed separator lines. An empty history gives an
            // empty dialog body.
            val sb = StringBuilder()
            AppConfigHelper.getHistoryList().forEach {
                sb.append("------------------------------\n${it}------------------------------\n\n")
            }
            // The positive listener does nothing, so both buttons simply close the dialog.
            activity.showTextDialog("长按可以选择复制哦~", sb.toString(), "确定", { dialog, which -> }, "取消")
        }

        /**
         * 显示重置数据弹窗
         */
        private fun showResetDialog(activity: TestConfigActivity) {
            // The three labels line up by position with resetSpData, clearAppData and
            // resetUnloadedMaterials.
            val strings = arrayOf("重置SP数据","清除数据","重置素材未下载")
            val listeners = arrayOf<DialogInterface.OnClickListener>(
                DialogInterface.OnClickListener { dialog, which ->  resetSpData(activity, dialog, which)},
                DialogInterface.OnClickListener { dialog, which ->  clearAppData(activity, dialog, which)},
                DialogInterface.OnClickListener { dialog, which ->  resetUnloadedMaterials(activity, dialog, which)},
            )
            activity.showChoiceDialog(strings, listeners)
        }

        private fun resetSpData(activity: TestConfigActivity, dialog: DialogInterface, which: Int) {
            // Does not touch any preferences here. It shows the long toast from
            // showUnsupportedPrefs, then the success toast, then closes the screen.
            activity.showUnsupportedPrefs()
            ToastHelper.newSuccess().setText("重置SP数据!").show()
            activity.finish()
        }

        private fun clearAppData(activity: TestConfigActivity, dialog: DialogInterface, which: Int) {
            ToastHelper.newSuccess().setText("清除数据!").show()
            // The toast is shown first because ActivityManager.clearApplicationUserData wipes the
            // app's data and kills its process.
            activity.clearAppUserData()
        }

        private fun resetUnloadedMaterials(activity: TestConfigActivity, dialog: DialogInterface, which: Int) {
            // Same pattern as resetSpData: a notice toast, a success toast and finish, with no
            // material state changed here.
            activity.showUnsupportedMaterials()
            ToastHelper.newSuccess().setText("重置素材未下载!").show()
            activity.finish()
        }

    }



    private var switchButton: SwitchButton2? = null
    private var recyclerView: RecyclerView? = null
    private var applyButton: Button? = null
    /**
     * Assigned in initViews. The listeners that read it are also registered there, so it is set
     * before any of them can run. The adapter is given a copy of this list that holds the same
     * ConfigItem objects, so edits made through adapter rows change the items that apply writes.
     */
    private lateinit var mConfigItem: MutableList<ConfigItem>
    private var adapter: ConfigItemAdapter? = null
    //ab实验组
    private var abTestInIndex = 0
    //ab对照组
    private var abTestOutIndex = 0
    //强制实验组
    private var forceSelfieIndex = 0
    //ab实验组配置项
    private var abTestInItem: ConfigItem? = null
    //ab对照组配置项
    private var abTestOutItem: ConfigItem? = null
    //强制实验组配置项
    private var forceSelfieItem: ConfigItem? = null
    //ab测试按钮
    private var abTestButton: Button? = null
    //记录AB测试远程开关
    private var abTestRemoteEnable: Boolean? = null

    /**
     * Created at construction with this activity. It is used only when storage permission is
     * missing in requestPermissionAndSetup.
     */
    private val permissionHelper: PermissionHelper = PermissionHelper.create3(this)


    /**
     * Starts as true. The switch sets it to true after re-enabling the file and to false after
     * disabling it on non-scoped storage. Apply skips the write while it is false but still
     * restarts.
     */
    private var writeEnabled = true

    /**
     * 查看并修改app配置信息
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before requestPermissionAndSetup, because initViews may run
        // synchronously and looks up views with findViewById.
        setContentView(R.layout.activity_config)


        requestPermissionAndSetup()
        // Runs right away, without waiting for the permission result. On scoped storage it asks
        // the user to allow writes to the config file's MediaStore entry.
        requestWriteAccessIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 请求权限，之后初始化界面
     */
    private fun requestPermissionAndSetup() {
        // With storage permission already granted the list is built at once. Otherwise the views
        // are built in the callback whatever the result, since the denied list is ignored.
        if (PermissionHelper.hasStoragePermission(this)) {
            initViews()
            return
        }
        permissionHelper.requestAlbumPermission(object : PermissionCallback {
            override fun onPermissionResult(denied: List<String>?, isPermanent: Boolean) {
                initViews()
            }
        })
    }

    private fun initViews() {
        switchButton = findViewById(R.id.test_sw_switch)
        val configFilePath = AppConfigHelper.getConfigFilePath()
        ToastHelper.newSuccess().setText("当前配置文件\n$configFilePath").show()
        // The switch is set from the file's existence before the listener is attached. That way
        // this first assignment does not reach onCheckedChanged and rename anything.
        if (File(configFilePath).exists()) {
            switchButton?.isChecked = true
        }
        switchButton?.setOnCheckedChangeListener(this)
        recyclerView = findViewById(R.id.rv_config_list)
        // Order matters. Extra items are added, the list is sorted by index, the language item
        // goes in at position 5, and then special items are located and app_environment is moved
        // to the front.
        mConfigItem = TestConfigParser.readConfigItems()
        addExtraConfigItem()
        resortItems()
        // add(5, …) needs the list to hold at least five items. The six rows from
        // addExtraConfigItem guarantee this even when the parser returns nothing.
        addLanguageItem()
        findSpecialItems()
        // The adapter gets its own list, so later reordering of mConfigItem is not seen until
        // setItems is called from the search listener.
        adapter = ConfigItemAdapter(mConfigItem.toMutableList(), this)
        recyclerView?.also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }
        applyButton = findViewById(R.id.test_btn_apply)
        applyButton?.setOnClickListener(this)
        abTestButton = findViewById(R.id.test_btn_ab)
        abTestButton?.setOnClickListener(this)
        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every query change first re-sorts mConfigItem and moves app_environment to the
                // front again, so filtering always starts from the same order.
                adapter?.also { adapter ->
                    if (TextUtils.isEmpty(newText)) {
                        resortItems()
                        findSpecialItems()
                        // An empty query hands the adapter mConfigItem itself, not a copy.
                        adapter.setItems(mConfigItem)
                    } else {
                        resortItems()
                        findSpecialItems()
                        // The filtered list is new but holds the same ConfigItem objects, so edits
                        // made while filtering still reach what apply writes.
                        val filterItemsByText = filterItemsByText(newText)
                        adapter.setItems(filterItemsByText)
                    }
                }
                // Returning false tells SearchView that the listener did not fully handle the
                // change, so it keeps its default behaviour.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

        })
    }

    /**
     * 查找特殊项
     */
    private fun findSpecialItems() {
        // Names are compared case-insensitively. If a name appears more than once, the last match
        // sets the item and index.
        mConfigItem.also { list ->
            var redPosition = -1
            list.forEachIndexed { index, configItem ->
                if ("abtest_in".equals(configItem.configName, ignoreCase = true)) {
                    abTestInItem = configItem
                    abTestInIndex = index
                } else if ("abtest_out".equals(configItem.configName, ignoreCase = true)) {
                    abTestOutItem = configItem
                    abTestOutIndex = index
                } else if ("force_open_selfie_abtest".equals(configItem.configName, ignoreCase = true)) {
                    forceSelfieItem = configItem
                    forceSelfieIndex = index
                } else if ("app_environment".equals(configItem.configName, ignoreCase = true)) {
                    redPosition = index
                }
            }
            // Only an app_environment row found past position 0 is coloured red and moved. For
            // example, at index 7 it is removed and reinserted at 0, and the rows that were at 0
            // to 6 shift to 1 to 7. A row already at 0 stays put and keeps whatever colour
            // resortItems gave it.
            if (redPosition > 0) {
                val item = list[redPosition]
                item.colorRes = R.color.red
                list.remove(item)
                list.add(0, item)
            }
        }
    }


    /**
     * 重命名配置文件
     */
    private fun renameConfigFile(sourcePath: String, destName: String): Boolean {
        val file = File(sourcePath)
        // A missing source file gives false without trying. The destination sits in the same
        // storage root that saveToFile uses, and File.renameTo reports failure as false rather
        // than throwing.
        return if (file.exists()) {
            if (DirUtils.isScopedStorage()) {
                file.renameTo(File(resolveDirPath(destName)))
            } else {
                file.renameTo(File(
                    Environment.getExternalStorageDirectory().toString() + File.separator + destName
                ))
            }
        } else {
            false
        }
    }

    @SuppressLint("NewApi")
    private fun requestDeleteAccess(uri: Uri) {
        try {
            val resolver = applicationContext.contentResolver ?: return
            val editPendingIntent = MediaStore.createDeleteRequest(resolver, listOf(uri))
            // Request code 120 comes back to onActivityResult, which only logs whether the user
            // allowed it.
            startIntentSenderForResult(
                editPendingIntent.intentSender,
                120,
                null,
                0,
                0,
                0,
                null
            )
        } catch (e: Exception) {
            Debug.logError("TestConfigActivity", "requestWriteRequest exception.", e)
            e.printStackTrace()
        }
    }

    @SuppressLint("NewApi")
    private fun requestWriteAccess(uri: Uri) {
        try {
            val resolver = applicationContext.contentResolver ?: return
            val pendingIntent = MediaStore.createWriteRequest(resolver, listOf(uri))
            startIntentSenderForResult(
                pendingIntent.intentSender,
                110,
                null,
                0,
                0,
                0,
                null
            )
        } catch (e: Throwable) {
            Debug.logError("TestConfigActivity", "requestWriteRequest exception.", e)
            e.printStackTrace()
        }
    }

    /**
     * 清除应用的所有数据
     */
    private fun clearAppUserData() {
        try {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Any exception from the service call is printed and swallowed, so nothing tells the
            // user about a failure except the toast already shown.
            am.clearApplicationUserData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * 提示需要该功能时联系开发
     */
    private fun showUnsupportedMaterials() {
        ToastHelper.showLong("需要该功能时请联系开发")
    }

    /**
     * 提示需要该功能时联系开发
     */
    private fun showUnsupportedPrefs() {
        ToastHelper.showLong("需要该功能时请联系开发")
    }

    /**
     * 在相机dump目录中查找Cam_EE文件，并替换其中的参数key
     */
    private fun renameDumpFiles() {
        // Looks one level into the dump directory. It only enters subdirectories whose names start
        // with "quick_", and only rewrites files inside them whose names start with "Cam_EE".
        // listFiles returns null for a missing directory or a plain file, and that entry is then
        // skipped.
        val dumpDir = DirPathProvider.getDirPath(application, "CameraDumpinfo")
        File(dumpDir).listFiles()?.also { fileDir ->
            fileDir.forEach {
                if (it.name.startsWith("quick_")) {
                    it.listFiles()?.also { files ->
                        files.forEach { newFile ->
                            if (newFile.name.startsWith("Cam_EE")) {
                                replaceDumpKeys(newFile)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole file into memory line by line, rewrites each line, then overwrites the same
     * file once the reader is closed. Each quoted key from DumpKey.dumpMap becomes "key-value":
     * with the entry k→v, the text "k" becomes "k-v". A second run leaves that line alone, because
     * "k-v" no longer matches the quoted key "k". Any exception is printed, and the file is only
     * overwritten if every line was read.
     */
    private fun replaceDumpKeys(file: File) {
        try {
            val bufferedReader = BufferedReader(FileReader(file))
            val charArrayWriter = CharArrayWriter()
            var temp: String? = null
            while (bufferedReader.readLine().also { temp = it } != null) {
                DumpKey.dumpMap.keys.forEach { key ->
                    if (temp != null && temp!!.contains("Path\": \"selfie\\/")) {
                        temp = temp?.replace("Path\": \"selfie\\/", "Path\": \"Framework\\/assets\\/selfie\\/")
                    }
                    if (temp != null && temp!!.contains(key)) {
                        temp = temp?.replace("\"${key}\"", "\"${key}-${DumpKey.dumpMap[key]}\"")
                    }
                }
                charArrayWriter.write(temp)
                // Lines are rejoined with the platform line separator, so the file's original line
                // endings are not kept.
                charArrayWriter.append(System.getProperty("line.separator"))
            }
            bufferedReader.close()
            val fileWriter = FileWriter(file)
            charArrayWriter.writeTo(fileWriter)
            fileWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 请求配置文件的写权限
     */
    private fun requestWriteAccessIfNeeded() {
        // Only scoped storage needs a MediaStore write grant. A null URI, meaning no config file
        // entry was found, skips the request.
        if (!DirUtils.isScopedStorage()) return
        val configFileUri = TestConfigParser.getConfigFileUri()
        configFileUri?.also {
            requestWriteAccess(it)
        }
    }

    private fun filterItemsByText(keyword: String): MutableList<ConfigItem> {
        // Both sides are lower-cased with Locale.ROOT, so matching is case-insensitive and does
        // not depend on the device language. A row matches if the keyword appears in its content,
        // name or description.
        val searchKeyword = keyword.lowercase(Locale.ROOT)
        val filteredList = mutableListOf<ConfigItem>()
        mConfigItem.forEach {
            if (it.configContent.lowercase(Locale.ROOT).contains(searchKeyword)
                || it.configName.lowercase(Locale.ROOT).contains(searchKeyword)
                || it.describe.lowercase(Locale.ROOT).contains(searchKeyword)
            ) {
                filteredList.add(it)
            }
        }
        return filteredList
    }

    /**
     * 显示布尔值编辑框
     */
    private fun showBoolEditor(item: ConfigItem, position: Int) {
        val switchBtn = SwitchButton2(this)
        val checked = try {
            // Kotlin's String.toBoolean gives true only for "true" in any letter case. Empty or
            // other text opens the switch as off.
            item.configContent.toBoolean()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        switchBtn.isChecked = checked;
        val builder = AlertDialog.Builder(this)
        builder.setTitle(item.describe).setView(switchBtn)
        builder.setPositiveButton("确定") { _, _ ->
            item.configContent = if (switchBtn.isChecked) "true" else "false"
            adapter?.notifyItemChanged(position)
        }.show()
    }

    /**
     * 显示输入框编辑框
     */
    private fun showInputEditor(item: ConfigItem, position: Int, inputType: Int) {
        val editText = EditText(this)
        editText.setText(item.configContent)
        // The input type only limits the keyboard. For example, TYPE_CLASS_NUMBER offers digits,
        // but the text is stored as typed, without parsing.
        editText.inputType = inputType
        val builder = AlertDialog.Builder(this)
        builder.setTitle(item.describe).setView(editText)
        builder.setPositiveButton("确定") { _, _ ->
            val newContent = editText.text.toString()
            // Both branches store the text and refresh the row, so confirming an empty field
            // clears the value to "".
            if (!TextUtils.isEmpty(newContent)) {
                item.configContent = newContent
                adapter?.notifyItemChanged(position)
            } else {
                item.configContent = ""
                adapter?.notifyItemChanged(position)
            }
        }.show()
    }

    /**
     * 显示多个选项弹框
     */
    private fun showChoiceDialog(strArray: Array<String>, listeners: Array<DialogInterface.OnClickListener>) {
        // The view is a read-only prompt. The actual choices are the dialog's buttons.
        val editText = TextView(this).apply {
            text = "请选择操作"
            keyListener = null
            setTextIsSelectable(true)
            setBackgroundResource(R.color.white)
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("请选择").setView(editText)
        // Up to three choices are supported, filling the negative, then positive, then neutral
        // buttons by count. Any other array size shows a dialog with no buttons. The listeners
        // array must be at least as long as strArray.
        if (strArray.size == 1) {
            builder.setNegativeButton(strArray[0], listeners[0])
        } else if (strArray.size == 2) {
            builder.setNegativeButton(strArray[0], listeners[0])
            builder.setPositiveButton(strArray[1], listeners[1])
        } else if (strArray.size == 3) {
            builder.setNegativeButton(strArray[0], listeners[0])
            builder.setNeutralButton(strArray[1], listeners[1])
            builder.setPositiveButton(strArray[2], listeners[2])
        }
        builder.show()
    }

    /**
     * 显示构建信息
     */
    private fun showBuildInfoDialog() {
        // The text is built once so that what gets saved is exactly what the dialog shows.
        val content = buildVersionInfo()
        showTextDialog("长按可以选择复制哦~", content, "保存到message.txt",
            { dialog, which -> saveInfoToFile(content, dialog, which) } , "取消")
    }

    /**
     * 显示文本信息弹框
     */
    private fun showTextDialog(title: String, info: CharSequence, positiveText: String, positiveListener: DialogInterface.OnClickListener, negativeText: String) {
        // keyListener is null and text selection is on, so the user can long-press to copy but
        // cannot edit.
        val editText = EditText(this).also {
            it.setText(info)
            it.keyListener = null
            it.setTextIsSelectable(true)
            it.setBackgroundResource(R.color.white)
            it.setTextColor(ResourceUtils.getColor(R.color.black))
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title).setView(editText)
        // A null listener on the negative button just closes the dialog.
        builder.setNegativeButton(negativeText, null)
        builder.setPositiveButton(positiveText, positiveListener).show()
    }

    /**
     * 按index重新排序，并将第一项标红
     */
    private fun resortItems() {
        // sortBy is stable, so items with the same index keep their previous relative order.
        // Whichever item ends up first is coloured red.
        mConfigItem.sortBy { it.index }
        mConfigItem.getOrNull(0)?.also {
            it.colorRes = R.color.red
        }
    }

    /**
     * 添加语言切换
     */
    private fun addLanguageItem() {
        val item = ConfigItem(
            "TYPE_DIALOG", "切换语言"
        ).setAction(Runnable {
            // Opens the language screen through the ModuleAppApi object returned by resolve.
            // setFinishSelf(false) keeps this screen open underneath.
            resolve(ModuleAppApi::class.java).goLanguage(this)
        }).withColorRes(R.color.black).setFinishSelf(false)
        mConfigItem.add(5, item)
    }

    private fun addExtraConfigItem() {
        // The first two rows are appended after the parsed items. The four after that are each
        // inserted at 0, so before sorting the top reads "辅助信息列表", "信息墙", "重置数据", "点我崩溃！！！". Their
        // final place depends on their index in resortItems.
        mConfigItem.add(
            ConfigItem(
                "TYPE_DIALOG", "协议执行"
            ).setAction(Runnable {
                this@TestConfigActivity.showTextInputDialog(
                    "输入要执行的协议",
                    "",
                    null
                ) {
                    // Whatever was typed, even an empty string, is parsed as a Uri and handed to
                    // the scheme manager.
                    CommonSchemeManager.executeScheme(
                        this@TestConfigActivity,
                        null,
                        Uri.parse(it)
                    )
                }
            }).withColorRes(R.color.color_ff6fd6).setFinishSelf(false)
        )

        mConfigItem.add(
            ConfigItem(
                "TYPE_DIALOG", "跳转gidToken验证页面"
            ).setAction(Runnable {
                // Opens a fixed test web page in WebViewActivity, with no extra arguments.
                WebViewActivity.start(
                    this@TestConfigActivity,
                    "https://oc-test.example/ai-write/index.html#/?expanded=1",
                    null
                )
            }).withColorRes(R.color.black).setFinishSelf(false)
        )

        mConfigItem.add(
            0,
            ConfigItem(
                "TYPE_DIALOG", "点我崩溃！！！"
            ).setAction(Runnable {
                showCrashOptions(this@TestConfigActivity)
            }).setFinishSelf(false)
        )
        mConfigItem.add(
            0,
            ConfigItem(
                "TYPE_DIALOG", "重置数据"
            ).setAction(Runnable {
                showResetDialog(this@TestConfigActivity)
            }).setFinishSelf(false)
        )
        mConfigItem.add(
            0,
            ConfigItem(
                "TYPE_DIALOG", "信息墙"
            ).setFinishSelf(false)
                .setAction(Runnable {
                    showBuildInfoDialog()
                })
                .withColorRes(R.color.color_F56262)
        )

        mConfigItem.add(
            0,
            ConfigItem(
                "TYPE_DIALOG", "辅助信息列表"
            ).setFinishSelf(false)
                .setAction(Runnable {
                   showAssistInfoList(this@TestConfigActivity)
                })
                .withColorRes(R.color.color_F56262)
        )
    }

    fun isWriteEnabled(): Boolean {
        return writeEnabled
    }

    override fun onConfigItemClick(item: ConfigItem, position: Int) {
        // A row with an action always runs it and returns here, so an action takes priority over
        // the row's type and name. The screen closes only when isFinishSelf is set.
        item.action?.also {
            it.run()
            if (item.isFinishSelf) {
                finish()
            }
            return
        }

        if (item.type == "TYPE_URL") {
            (item as? UrlConfigParser)?.also {
                CommonSchemeManager.executeScheme(
                    this@TestConfigActivity,
                    null,
                    Uri.parse(it.url),
                    0,
                    null
                )
            }
        } else if (item.type == "TYPE_DUMP_RENAME") {
            renameDumpFiles()
        } else if ("abtest_in".equals(item.configName, ignoreCase = true)) {
            openAbTestPage()
        } else {
            editItemByType(item, position)
        }
    }

    private fun openAbTestPage() {
        // While the forced-experiment flag reads true, the A/B page is blocked: a toast is shown
        // and that flag's boolean editor opens instead, so it can be turned off first.
        forceSelfieItem?.also {
            val booleanValue = try {
                it.configContent.toBoolean()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (booleanValue) {
                ToastHelper.newSuccess().setText("请先关闭强制AB实验组！！！" + it.configName).show()
                showBoolEditor(it, forceSelfieIndex)
                return
            }
        }
        val intent = Intent(this@TestConfigActivity, TestABTestActivity::class.java)
        abTestInItem?.also {
            // Passes the current abtest_in value so the A/B page can start from it. Without that
            // row, no extra is sent.
            intent.putExtra("KEY_CONFIG_ITEM", it.configContent)
        }
        startActivityForResult(intent, 100)
    }

    private fun editItemByType(configItem: ConfigItem, position: Int) {
        // Types other than string, bool and integer open nothing, so those rows cannot be edited
        // here.
        when (configItem.type) {
            "string" -> {
                //处理字符串类型
                showInputEditor(configItem, position, InputType.TYPE_CLASS_TEXT)
            }

            "bool" -> {
                //处理布尔类型
                showBoolEditor(configItem, position)
            }

            "integer" -> {
                //处理整型
                showInputEditor(configItem, position, InputType.TYPE_CLASS_NUMBER)
            }
        }
    }

    private fun showTextInputDialog(title: String, defaultValue: String, hint: String?, action: (content: String) -> Unit) {
        val editText = EditText(this)
        editText.setText(defaultValue)
        editText.hint = hint
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title).setView(editText)
        // The raw text is passed on unchanged, including an empty string.
        builder.setPositiveButton("确定") { _, _ ->
            action.invoke(editText.text.toString())
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 110 and 120 are the MediaStore write and delete requests, which are only logged.
        // Code 100 is the A/B page, and its result is applied only on RESULT_OK with data.
        if (requestCode == 110) {
            Debug.logDebug("TestConfigActivity", "requestWriteRequest resultCode is : ${resultCode == Activity.RESULT_OK}")
        } else if (requestCode == 120) {
            Debug.logDebug("TestConfigActivity", "requestDeleteRequest resultCode is : ${resultCode == Activity.RESULT_OK}")
        } else if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            val configItemIn = data.getStringExtra("KEY_CONFIG_ITEM")
            abTestInItem?.also { item ->
                item.configContent = configItemIn ?: ""
                    adapter?.notifyItemChanged(abTestInIndex)
            }
            val configItemOut = data.getStringExtra("KEY_CONFIG_ITEM_OUT")
            // A missing flag reads as false.
            abTestRemoteEnable = data.getBooleanExtra("KEY_AB_TEST_REMOTE_ENABLE", false)
            abTestOutItem?.also { item ->
                item.configContent = configItemOut ?: ""
                adapter?.notifyItemChanged(abTestOutIndex)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.test_btn_apply -> {
                // An empty list does nothing. Otherwise the items are written, unless the switch
                // turned writing off, and the app restarts either way.
                if (mConfigItem.isNotEmpty()) {
                    CoroutineScopes.getMainScope().launch {
                        try {
                            if (isWriteEnabled()) {
                                TestConfigParser.writeConfigItems(mConfigItem)
                            }
                            withContext(Dispatchers.Main) {
                                ToastHelper.newSuccess().setText("写入成功,正在重启").show()
                                // The one-second wait keeps the success toast visible before
                                // EmptyHolder is reset and the app restarts.
                                delay(1000L)
                                EmptyHolder.reset()
                                RestartAppTool.restartAPP(this@TestConfigActivity, true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            runOnUiThread {
                                ToastHelper.newSuccess().setText("写入失败$e").show()
                            }
                        }
                    }
                }
            }

            R.id.test_btn_ab -> {
                openAbTestPage()
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            // Turning on renames the "_Close" file back to the active name. On success writing is
            // allowed again; on failure the switch is put back to off.
            val appConfigFileName = AppConfigHelper.getActionFileName(false)
            val closedConfigPath = if (DirUtils.isScopedStorage()) {
                resolveDirPath(appConfigPath)
            } else {
                Environment.getExternalStorageDirectory().toString() + File.separator + appConfigPath
            }
            val result = renameConfigFile(closedConfigPath, appConfigFileName)
            if (result) {
                ToastHelper.newSuccess().asCentered().setText("修改成功").show()
                writeEnabled = true
            } else {
                ToastHelper.newSuccess().asCentered().setText("修改失败").show()
                switchButton!!.isChecked = false
            }
        } else {
            // On scoped storage, turning off only asks MediaStore for permission to delete the
            // config file, and returns without renaming or changing writeEnabled.
            if (DirUtils.isScopedStorage()) {
                val configFileUri = TestConfigParser.getConfigFileUri()
                configFileUri?.also {
                    requestDeleteAccess(it)
                }
                return
            }
            val configFilePath = AppConfigHelper.getConfigFilePath()
            // On other storage the active file is renamed to the "_Close" name. On success apply
            // stops writing; on failure the switch is put back to on.
            val result = renameConfigFile(configFilePath, appConfigPath)
            if (result) {
                ToastHelper.newSuccess().asCentered().setText("修改成功").show()
                writeEnabled = false
            } else {
                ToastHelper.newSuccess().asCentered().setText("修改失败").show()
                switchButton?.isChecked = true
            }
        }
    }



    /**
     * 点击返回按钮
     */
    fun onBackClick(view: View) {
        // Hands off to the standard back handling, which normally closes the screen.
        onBackPressed()
    }

}
