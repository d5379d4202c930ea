/*
 * Reads tracking configuration (app key, channel, log level and per-switch state) through content
 * provider queries on BridgeUris codes. Each getter builds a MethodInfo describing
 * ContentResolver.query and runs it through QueryCall. It then reads column 0 of the first row.
 * When the cursor is null or empty, or an Exception occurs, the getter returns null, 0 or false
 * instead. Non-Exception throwables are rethrown unchanged. In every path the cursor is closed
 * quietly in finally.
 */
package com.bradalin.cloudcontrol;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.aspect.ContentResolverQueryAspect;
import app.device.CloseUtil;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import teemo.report.AbLog;

/**
* 描述: 使用 ContentProvider 从主
 * 进程拉取配置信息实现
 *
*/
public final class ProviderReader implements TrackingConfig {
    /**
     * Used only to obtain the content resolver and, through BridgeUris, the package name for the
     * authority.
     */
    private final Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    @Override
    public String getAppKey() {
        Cursor cursor = null;
        try {
            // 查询 key
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = BridgeUris.buildUri(context, 402);
            // The five arguments mirror query(uri, projection, selection, selectionArgs,
            // sortOrder). Only the uri is set, so the provider chooses the columns, and
            // QueryCall.proceed relies on this exact order.
            MethodInfo methodInfo = new MethodInfo(new Object[]{uri, null, null, null, null}, "query",
                    new Class[]{Uri.class, String[].class, String.class, String[].class, String.class},
                    Cursor.class, false, false, true);
            methodInfo.setThat(contentResolver);
            methodInfo.setCallerClass("com.bradalin.tm.p");
            methodInfo.setCallerPackage("com.bradalin.tm");
            methodInfo.setMethodName("query");
            methodInfo.setMethodDesc("(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            methodInfo.setTargetClass("android.content.ContentResolver");
            cursor = (Cursor) new QueryCall(methodInfo).invoke();
            if (cursor != null) {
                // A cursor starts before its first row, so moveToFirst is needed before reading.
                // Returning inside try still runs the finally, so the cursor is closed after
                // getString.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(0);
                }
            }
        } catch (Exception e) {
            // Any Exception, including a provider or security failure, is logged and turned into
            // the null fallback below.
            AbLog.log("SubFClient", e.toString());
        } catch (Throwable t) {
            // Exceptions were caught above, so only Errors and other non-Exception throwables
            // reach this branch. The throw keyword lets the method compile even though rethrow
            // never returns.
            throw rethrow(t);
        } finally {
            CloseUtil.closeQuietly(cursor);
        }
        return null;
    }

    @Override
    public String getChannel() {
        Cursor cursor = null;
        try {
            // 查询 key
            ContentResolver contentResolver = context.getContentResolver();
            // Same query shape as getAppKey, differing only in code 404.
            Uri uri = BridgeUris.buildUri(context, 404);
            MethodInfo methodInfo = new MethodInfo(new Object[]{uri, null, null, null, null}, "query",
                    new Class[]{Uri.class, String[].class, String.class, String[].class, String.class},
                    Cursor.class, false, false, true);
            methodInfo.setThat(contentResolver);
            methodInfo.setCallerClass("com.bradalin.tm.p");
            methodInfo.setCallerPackage("com.bradalin.tm");
            methodInfo.setMethodName("query");
            methodInfo.setMethodDesc("(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            methodInfo.setTargetClass("android.content.ContentResolver");
            cursor = (Cursor) new QueryCall(methodInfo).invoke();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(0);
                }
            }
        } catch (Exception e) {
            AbLog.log("SubFClient", e.toString());
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            CloseUtil.closeQuietly(cursor);
        }
        return null;
    }

    @Override
    public int getLogLevel() {
        Cursor cursor = null;
        try {
            // 查询 level
            ContentResolver contentResolver = context.getContentResolver();
            // Code 403; the value is read as an int.
            Uri uri = BridgeUris.buildUri(context, 403);
            MethodInfo methodInfo = new MethodInfo(new Object[]{uri, null, null, null, null}, "query",
                    new Class[]{Uri.class, String[].class, String.class, String[].class, String.class},
                    Cursor.class, false, false, true);
            methodInfo.setThat(contentResolver);
            methodInfo.setCallerClass("com.bradalin.tm.p");
            methodInfo.setCallerPackage("com.bradalin.tm");
            methodInfo.setMethodName("query");
            methodInfo.setMethodDesc("(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            methodInfo.setTargetClass("android.content.ContentResolver");
            cursor = (Cursor) new QueryCall(methodInfo).invoke();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            AbLog.log("SubFClient", e.toString());
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            CloseUtil.closeQuietly(cursor);
        }
        // A missing row and a stored level of 0 both yield 0 and cannot be told apart.
        return 0;
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        Cursor cursor = null;
        try {
            // 查询开关状态
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = BridgeUris.buildUri(context, 401);
            // The switch name travels as the single projection column, so one URI, code 401,
            // serves every switch.
            String[] projection = {switcher.getName()};
            MethodInfo methodInfo = new MethodInfo(new Object[]{uri, projection, null, null, null}, "query",
                    new Class[]{Uri.class, String[].class, String.class, String[].class, String.class},
                    Cursor.class, false, false, true);
            methodInfo.setThat(contentResolver);
            methodInfo.setCallerClass("com.bradalin.tm.p");
            methodInfo.setCallerPackage("com.bradalin.tm");
            methodInfo.setMethodName("query");
            methodInfo.setMethodDesc("(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
            methodInfo.setTargetClass("android.content.ContentResolver");
            cursor = (Cursor) new QueryCall(methodInfo).invoke();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Any nonzero value means on; for example both 1 and -1 give true, and 0 gives
                    // false.
                    return cursor.getInt(0) != 0;
                }
            }
        } catch (Exception e) {
            AbLog.log("SubFClient", e.toString());
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            CloseUtil.closeQuietly(cursor);
        }
        // No row, a null cursor or a caught Exception all read as off.
        return false;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Wraps the query call: proceed unpacks the five arguments positionally and calls the real
     * ContentResolver.query on getThat(). redirect delegates to
     * ContentResolverQueryAspect.queryContentResolver.
     */
    public static class QueryCall extends MethodInvocation {
        public QueryCall(MethodInfo methodInfo) {
            super(methodInfo);
        }

        @Override
        public Object proceed() {
            Object[] args = getArgs();
            Uri uri = (Uri) args[0];
            String[] projection = (String[]) args[1];
            String selection = (String) args[2];
            String[] selectionArgs = (String[]) args[3];
            String sortOrder = (String) args[4];
            // The result may be null; every getter checks for that before reading.
            return ((ContentResolver) getThat()).query(uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public Object redirect() throws Throwable {
            return ContentResolverQueryAspect.queryContentResolver(this);
        }
    }
}
