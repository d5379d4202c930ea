/*
 * Wraps native dark-circle and eye-bag removal behind static methods that guard the input, pass
 * native handles or Bitmaps to the JNI layer, and log how long the call took. Each public method
 * rejects a null input with an error log and a false result. Otherwise it times one private native
 * call and logs the elapsed milliseconds with the image size. The automatic methods are static
 * synchronized, so they share the class lock and run one at a time, while the two removeBlackEye
 * overloads take no lock.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class RemoveBlackEyeProcessor extends MBCCoreConfigJni {

	/**
	 * Pairs a face id with a pouch alpha. The list overload sends both to native code at the same
	 * array index. The no-argument constructor leaves faceId at -1 and pouchAlpha at 0.0f.
	 */
	public static class FaceIdPouchAlpha {
		public int faceId;
		public float pouchAlpha;

		public FaceIdPouchAlpha() {
			this.faceId = -1;
			this.pouchAlpha = 0.0f;
		}

		public FaceIdPouchAlpha(int faceId, float pouchAlpha) {
			this.faceId = faceId;
			this.pouchAlpha = pouchAlpha;
		}

	}

	/**
	 * Each operation takes either a NativeBitmap handle, obtained from nativeInstance(), or an
	 * Android Bitmap. The native boolean result is returned to callers unchanged.
	 */
	private native static boolean nativeRemoveBlackEye(long nativeBitmap,
			Bitmap output);

	private native static boolean nativeRemoveBlackEye_bitmap(Bitmap input,
			Bitmap output);

	private native static boolean nativeAutoRemoveBlackCircle(long nativeBitmap,
			long nativeOutBitmap, long nativeData, long nativeInterFacePoint,
			float g_ivalue, float t_ivalue);

	private native static boolean nativeAutoRemoveBlackEyeOpt(long nativeBitmap,
			long nativeData, long nativeInterFacePoint, float g_min_gvalue,
			float g_min_ivalue, float max_g_value, float max_i_value,
			int dstmapid);

	private native static boolean nativeAutoRemoveBlackEyeOpt_bitmap(
			Bitmap bitmap, long nativeData, long nativeInterFacePoint,
			float g_min_gvalue, float g_min_ivalue, float max_g_value,
			float max_i_value, int dstmapid);

	/**
	 * Receives per-face settings as two arrays that the list overload builds with equal length and
	 * matching order.
	 */
	private native static boolean nativeAutoRemoveBlackEyeOpt_faceSplit(
			long nativeBitmap, long nativeData, long nativeInterFacePoint,
			float touchPoint_pouchScale, float gvalue_delta,
			float ivalue_delta, int dstmapid, int[] pouchIds, float[] pouchAlphas);

	/**
	 * Returns false and logs an error for a null input. The output is handed to native code
	 * without a null check.
	 */
	public static boolean removeBlackEye(NativeBitmap input, Bitmap output) {
		long start = System.currentTimeMillis();
		boolean ret = false;
		if (input != null) {
			ret = nativeRemoveBlackEye(input.nativeInstance(), output);
			long end = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore removeBlackEye("
					+ input.getWidth() + "*" + input.getHeight() + ") use"
					+ (end - start) + " ms");
		} else
			NDebug.e(NDebug.TAG,
					"ERROR:BlackEyeCleanProcessor removeBlackEye,input bitmap is null");
		return ret;
	}

	public static boolean removeBlackEye(Bitmap input, Bitmap output) {
		long start = System.currentTimeMillis();
		boolean ret = false;
		if (input != null) {
			ret = nativeRemoveBlackEye_bitmap(input, output);
			long end = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore removeBlackEye("
					+ input.getWidth() + "*" + input.getHeight() + ") use"
					+ (end - start) + " ms");
		} else
			NDebug.e(NDebug.TAG,
					"ERROR:BlackEyeCleanProcessor removeBlackEye,input bitmap is null");
		return ret;
	}

	/**
	 * <p>
	 * Description:自动去黑眼圈
	 */
	public static synchronized boolean autoRemoveBlackCircle(NativeBitmap input, NativeBitmap mask,
			FaceData mFaceData, InterFacePoint mInterFacePoint,
			float g_ivalue, float t_ivalue) {
		long start = System.currentTimeMillis();
		boolean ret = false;
		if (input != null) {
			// mask, mFaceData and mInterFacePoint are dereferenced without null checks, so callers
			// must supply all three; only input is guarded.
			ret = nativeAutoRemoveBlackCircle(input.nativeInstance(),
					mask.nativeInstance(), mFaceData.nativeInstance(),
					mInterFacePoint.nativeInstance(), g_ivalue, t_ivalue);
			long end = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore autoRemoveBlackEyeOpt("
					+ input.getWidth() + "*" + input.getHeight() + ") use"
					+ (end - start) + " ms");
		} else
			NDebug.e(NDebug.TAG,
					"ERROR:BlackEyeCleanProcessor autoRemoveBlackEyeOpt,input bitmap is null");
		return ret;
	}

	/**
	 * <p>
	 * Description:自动去眼袋
	 */
	public static synchronized boolean autoRemoveBlackEyeOpt(NativeBitmap input, FaceData mFaceData,
															 InterFacePoint mInterFacePoint, float g_min_gvalue,
															 float g_min_ivalue, float float_g_max_value,
															 float float_i_max_value, int dstmapid) {
		long start = System.currentTimeMillis();
		boolean ret = false;
		if (input != null) {
			// A null FaceData or InterFacePoint is sent as handle 0 instead of throwing.
			ret = nativeAutoRemoveBlackEyeOpt(input.nativeInstance(),
					mFaceData == null ? 0 : mFaceData.nativeInstance(),
					mInterFacePoint == null ? 0 : mInterFacePoint
							.nativeInstance(), g_min_gvalue, g_min_ivalue,
					float_g_max_value, float_i_max_value, dstmapid);
			long end = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore autoRemoveBlackEyeOpt("
					+ input.getWidth() + "*" + input.getHeight() + ") use"
					+ (end - start) + " ms");
		} else
			NDebug.e(NDebug.TAG,
					"ERROR:BlackEyeCleanProcessor autoRemoveBlackEyeOpt,input bitmap is null");
		return ret;
	}

	public static synchronized boolean autoRemoveBlackEyeOpt(NativeBitmap input, FaceData mFaceData,
															 InterFacePoint mInterFacePoint, float g_min_gvalue,
															 float g_min_ivalue, float float_g_max_value,
															 int dstmapid,
															 ArrayList<FaceIdPouchAlpha> faceIdPouchAlphas) {
		// A null input, a null list or an empty list each return false before any timing or native
		// call.
		if (input == null || faceIdPouchAlphas == null
				|| faceIdPouchAlphas.isEmpty()) {
			NDebug.e(
					NDebug.TAG,
					"ERROR:BlackEyeCleanProcessor autoRemoveBlackEyeOpt,input bitmap is null");
			return false;
		}
		long start = System.currentTimeMillis();
		boolean ret = false;

		// Flattens the list into parallel arrays, so index i of both describes one entry. For
		// example, (0, 0.5f) and (2, 0.8f) become pouchIds {0, 2} and pouchAlphas {0.5f, 0.8f}.
		int[] pouchIds = new int[faceIdPouchAlphas.size()];
		float[] pouchAlphas = new float[faceIdPouchAlphas.size()];
		for (int i = 0; i < faceIdPouchAlphas.size(); i++) {
			pouchIds[i] = faceIdPouchAlphas.get(i).faceId;
			pouchAlphas[i] = faceIdPouchAlphas.get(i).pouchAlpha;
		}

		// g_min_gvalue, g_min_ivalue and float_g_max_value fill the native parameters
		// touchPoint_pouchScale, gvalue_delta and ivalue_delta, in that order.
		ret = nativeAutoRemoveBlackEyeOpt_faceSplit(
				input.nativeInstance(),
				mFaceData == null ? 0 : mFaceData.nativeInstance(),
				mInterFacePoint == null ? 0 : mInterFacePoint.nativeInstance(),
				g_min_gvalue, g_min_ivalue, float_g_max_value,
				dstmapid, pouchIds, pouchAlphas);
		long end = System.currentTimeMillis();
		NDebug.i(NDebug.TAG,
				"effectcore autoRemoveBlackEyeOpt(" + input.getWidth() + "*"
						+ input.getHeight() + ") use" + (end - start) + " ms");
		return ret;

	}

	/**
	 * Bitmap counterpart of the first autoRemoveBlackEyeOpt overload, with the same 0-handle
	 * treatment of missing face data and points.
	 */
	public static synchronized boolean autoRemoveBlackEyeOpt(Bitmap input, FaceData mFaceData,
															 InterFacePoint mInterFacePoint, float g_min_gvalue,
															 float g_min_ivalue, float float_g_max_value,
															 float float_i_max_value, int dstmapid) {
		long start = System.currentTimeMillis();
		boolean ret = false;
		if (input != null) {
			ret = nativeAutoRemoveBlackEyeOpt_bitmap(input,
					mFaceData == null ? 0 : mFaceData.nativeInstance(),
					mInterFacePoint == null ? 0 : mInterFacePoint
							.nativeInstance(), g_min_gvalue, g_min_ivalue, float_g_max_value,
					float_i_max_value, dstmapid);
			long end = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore autoRemoveBlackEyeOpt("
					+ input.getWidth() + "*" + input.getHeight() + ") use"
					+ (end - start) + " ms");
		} else
			NDebug.e(NDebug.TAG,
					"ERROR:BlackEyeCleanProcessor autoRemoveBlackEyeOpt,input bitmap is null");
		return ret;
	}
}
