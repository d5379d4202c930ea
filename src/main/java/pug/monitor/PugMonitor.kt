/*
 * Builds a JSON log record holding the session id, the process-lifetime id, the type label, the
 * process id and the message. It passes the record to uploadAsyncJson under "pug_monitor_log" only
 * when pugConfig is non-null.
 */
package pug.monitor

import android.os.Process
import apm.strategy.ApmBase
import com.renvozo.pug.core.PugImplEnum
import org.json.JSONObject

object PugMonitor {

    /**
     * Millisecond time at which this object is first initialized, fixed for the rest of the
     * process. sessionId starts with the same value.
     */
    val pugLifeId: String = System.currentTimeMillis().toString()

    /**
     * Volatile, so every thread reads the latest value. The setter is private, so only this object
     * can change it.
     */
    @Volatile
    var sessionId: String = pugLifeId
        private set

    private val pugConfig: ApmBase?
        get() {
            PugImplEnum.INSTANCE.getPugConfig()
            return null
        }

    @JvmStatic
    fun report(msg: String, type: LogType) {

        val json = JSONObject()
        json.put("session_id", sessionId)
        json.put("pug_life_id", pugLifeId)
        json.put("type", type.toString())

        PugImplEnum.INSTANCE.getPugConfig()
        json.put("process_name", "Undefined_Pug_Current_Process_Name")

        json.put("process_id", Process.myPid())
        json.put("msg", msg)
        pugConfig?.uploadAsyncJson("pug_monitor_log", json, null, null)

    }

    /**
     * toString returns the label, so report writes either "Msg" or "Error" as the "type" field.
     */
    sealed class LogType(val label: String) {
        object MsgType : LogType("Msg")
        object ErrorType2 : LogType("Error")

        override fun toString(): String = label
    }

}
