/*
 * Holds process-wide push state: an application Context assigned by other code, a lazily started
 * background HandlerThread, and helpers for the device id and a history file path.
 */
package app.systemprops;

import android.content.Context;
import android.os.HandlerThread;

import deviceid.DeviceIdProvider;

import java.io.File;

/**
 * 推送环境准备
 */
public class PushEnv {

	public static volatile Context appContext;

	private static volatile HandlerThread workThread;

	/**
	 * 获取底层工作线程
	 */
	public static HandlerThread getWorkThread() {
		// Double-checked locking on the volatile field starts at most one thread, and the field is
		// set only after start(), so no caller sees an unstarted thread.
		if (workThread == null) {
			synchronized (PushEnv.class) {
				if (workThread == null) {
					HandlerThread thread = new HandlerThread("pushkit_work");
					thread.start();
					workThread = thread;
				}
			}
		}
		return workThread;
	}

	public static String getDeviceId(boolean isRam) {
		return DeviceIdProvider.getDeviceId(isRam);
	}

	public static String getDeviceIdFallback(boolean isRam) {
		return DeviceIdProvider.getDeviceIdFallback(isRam);
	}

	/**
	 * 获取缓存的历史记录文件路径
	 */
	public static String getHistoryFilePath(Context context) {
		File externalFilesDir = context.getExternalFilesDir("token");
		// getExternalFilesDir returns null when shared storage is unavailable, and the path is
		// then null too.
		if (externalFilesDir == null) {
			return null;
		}

		return externalFilesDir.getAbsolutePath() + "/" + ".push/.thor_history";
	}
}
