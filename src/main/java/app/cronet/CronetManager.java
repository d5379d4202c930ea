/*
 * Keeps one process-wide Cronet engine, built lazily under double-checked locking. The engine uses
 * a 20 MiB disk cache when a cache directory can be created and a 5 MiB memory cache otherwise. It
 * is built with QUIC on, HTTP/2 off and a JSON block of QUIC options. A log buffer is created and
 * registered as the native log handler alongside each engine. attachLogs drains that buffer into
 * upload statistics, and shutdown2 shuts the engine down and clears both fields so the next
 * getEngine builds them again.
 */
package app.cronet;

import android.text.TextUtils;

import com.renvozo.puff.Puff;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.base.AppContext;
import app.io.AppFileUtils;
import app.upload.UploadStatistics;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.LogMessageHandler;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局保存的一个CronetEngine对象
 */
public class CronetManager {

	public static final QuicHost[] quicHosts = new QuicHost[]{
			new QuicHost("pre-quic.example", 443, 443), new QuicHost("up-quic.example", 443, 443)};

	/**
	 * This field is volatile so the unlocked null check in getEngine sees a fully built engine
	 * from another thread.
	 */
	private static volatile CronetEngine engine;

	private static volatile LogBuffer logBuffer;

	private static String createQuicOptions() {
		JSONObject object = new JSONObject();

		JSONObject quicObject = new JSONObject();

		try {
			// All three QUIC time limits are 10 seconds, and the same options string goes to both
			// the shared and the client options.
			quicObject.put("idle_connection_timeout_seconds", 10L)// 允许的最大空闲时间
					.put("max_time_before_crypto_handshake_seconds", 10L)// 握手消息允许的最大发送时间
					.put("max_idle_time_before_crypto_handshake_seconds", 10L)// 握手消息允许的最大接收时间
					.put("connection_options", "TBBR")
					// Shared connection
					// options for both
					// client and server.
					.put("client_connection_options", "TBBR")
					.put("store_server_configs_in_properties", true);

			// If any put throws, the QUIC block is never attached and the result is just an empty
			// JSON object.
			object.putOpt("QUIC", quicObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	@CalledByNative
	static CronetEngine getEngine() {
		if (engine == null) {
			synchronized (CronetManager.class) {
				if (engine == null) {
					ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(AppContext.getContext());
					String cacheDir = getCacheDirectory();
					if (TextUtils.isEmpty(cacheDir)) {
						// 5 * 1024 * 1024 = 5242880 bytes, held in memory because no cache
						// directory is available.
						builder.enableHttpCache(ExperimentalCronetEngine.Builder.HTTP_CACHE_IN_MEMORY, 5 * 1024 * 1024);
					} else {
						builder.setStoragePath(cacheDir);
						builder.enableHttpCache(ExperimentalCronetEngine.Builder.HTTP_CACHE_DISK, 20 * 1024 * 1024);//20M

					}

					builder.setMinLogLevel(0)
							.setExperimentalOptions(createQuicOptions())
							.enableHttp2(false).enableQuic(true);
					engine = builder.build();
					// The buffer is created and registered only on the path that builds a new
					// engine.
					logBuffer = new LogBuffer();
					CronetUrlRequestContext.nativeSetLogMessageHandler(logBuffer);
				}
			}
		}
		return engine;
	}

	public static boolean isQuicError(Puff.Status puffException) {
		// Both bounds are exclusive: -31000 counts as a QUIC error, while -30000 and -35000 do
		// not.
		return puffException.code < -30000 && puffException.code > -35000;
	}

	/**
	 * 获取Cronet缓存路径,如果目录不可用,则返回null
	 */
	private static String getCacheDirectory() {
		if (AppContext.getContext() != null) {

			String cacheDir = AppContext.getContext().getExternalCacheDir() + File.separator + "cronet-cache";
			// A null here makes getEngine fall back to the memory cache.
			return AppFileUtils.createDirectory(cacheDir) == null ? null : cacheDir;
		} else {
			return null;
		}
	}

	public static boolean attachLogs(UploadStatistics statistics) {
		if (logBuffer != null) {
			// Draining empties the buffer, so each statistics object gets only the messages since
			// the last drain. The method returns false while no engine exists.
			statistics.cronetLogs = logBuffer.drainMessages();
			return true;
		}
		return false;
	}

	public static void shutdown2() {
		if (engine != null) {
			try {
				synchronized (CronetManager.class) {
					getEngine().shutdown();
					// After clearing, the next getEngine call builds a new engine and log buffer.
					engine = null;
					logBuffer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class LogBuffer implements LogMessageHandler {

		private final Object lock = this;
		private final List<String> messages = new LinkedList<>();

		public String[] drainMessages() {
			synchronized (lock) {
				// Each message is copied and removed under the lock, so the list is empty
				// afterwards; an empty list yields a zero-length array.
				String[] result = new String[messages.size()];
				Iterator<String> iterator = messages.iterator();
				for (int i = 0; iterator.hasNext(); i++) {
					result[i] = iterator.next();
					iterator.remove();
				}
				return result;
			}
		}
	}
}
