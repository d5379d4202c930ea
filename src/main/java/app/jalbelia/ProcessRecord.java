/*
 * Describes a running process over a reporting period: pid, name, duration, end status, TCP count
 * and optional exception data. The constructor fills pid and name from static caches that
 * cacheProcessInfo populates from the shared application context, so records created in one
 * process share those values. toJson adds the process fields on top of the base JSON.
 * toContentValues stores the same fields plus period in row form.
 */
package app.jalbelia;

import android.content.ContentValues;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.systemprops.ConfigReader;
import app.systemprops.PushEnv;

public class ProcessRecord extends BaseRecord {
    public int pid;                     // 进程id
    public String processName = "";     // 进程名称
    public long duration = 1000L;       // 该进程持续时长
    public int endStatus;               // 进程结束状态
    public int period = 30 * 1000;      // 统计周期，默认30s
    public int tcpCount = 0;            // TCP 连接数量
    public int errorCode;                // 异常code，0代表无异常
    public String exceptionName = "";    // 异常名称, 对应 errorCode != 0
    public String exceptionDetail = "";  // 异常信息, 对应 errorCode != 0
    public String stacktrace = "";       // 异常栈信息, 对应 errorCode != 0
    /**
     * Static caches shared by all instances; zero and empty mean not yet resolved.
     */
    public static int myPid;
    public static String cachedProcessName;


    public ProcessRecord() {
        this("");
    }

    public ProcessRecord(String action) {
        super(action);
        // If PushEnv.appContext is null, the caches stay as they are. A never-resolved cache gives
        // pid 0 and a null processName, so isValid fails.
        Context context = PushEnv.appContext;
        cacheProcessInfo(context);
        pid = myPid;
        processName = cachedProcessName;
    }

    public static void cacheProcessInfo(Context context) {
        if (context == null) {
            return;
        }
        // Each value is resolved only while unset, so later calls reuse it. An empty name result
        // leaves the cache empty, and the next call tries again.
        if (myPid == 0) {
            myPid = Process.myPid();
        }
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = ConfigReader.getProcessName(context, myPid);
        }
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        if (jsonObject == null) {
            return null;
        }
        // JSON errors in this block are only printed, so a partly filled object can still be
        // returned.
        try {
            jsonObject.put("pid", pid);
            jsonObject.put("pName", processName);
            // 上报时补加15s
            jsonObject.put("duration", duration + 15 * 1000);
            jsonObject.put("endStatus", endStatus);
            jsonObject.put("tcpCount", tcpCount);
            if (errorCode != 0) {
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("exceptionName", exceptionName);
                jsonObject.put("exceptionDetail", exceptionDetail);
                jsonObject.put("stacktrace", stacktrace);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean isValid() {
        // A record whose pid or processName was never resolved fails here, so toJson returns null
        // for it. toContentValues checks only the base rules and still produces a row.
        return super.isValid() && pid > 0 && !TextUtils.isEmpty(processName) && duration > 0;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        if (contentValues != null) {
            contentValues.put("pid", pid);
            contentValues.put("pName", processName);
            contentValues.put("duration", duration);
            contentValues.put("endStatus", endStatus);
            contentValues.put("period", period);
            contentValues.put("tcpCount", tcpCount);
            contentValues.put("errorCode", errorCode);
            contentValues.put("exceptionName", exceptionName);
            contentValues.put("exceptionDetail", exceptionDetail);
            contentValues.put("stacktrace", stacktrace);
        }
        return contentValues;
    }

    @Override
    public String toString() {
        return super.toString() + " pid=" + pid;
    }
}
