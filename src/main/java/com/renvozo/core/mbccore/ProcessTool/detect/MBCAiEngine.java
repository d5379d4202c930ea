/*
 * Base class wrapping one AI engine instance for a single detector type. detectImg wraps a bitmap
 * as a frame and runs detectMTAiEngineFrame. That method calls beforeDetect, ORs the subclass
 * option into the register option, registers the module, runs, clears the option bits and calls
 * afterDetect. Subclasses supply the option bits and say which requested types they cover. release
 * unregisters and frees the engine, after which the instance returns null for any detection.
 */
package com.renvozo.core.mbccore.ProcessTool.detect;

import android.graphics.Bitmap;

import com.renvozo.core.MteApplication;
import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import java.util.HashSet;

public abstract class MBCAiEngine {

	protected MTAiEngineOption mRegisterOption;
	/**
	 * Passed to every run; subclasses may fill it, for example in beforeDetect.
	 */
	protected MTAiEngineEnableOption mDetectOption = new MTAiEngineEnableOption();
	private int mDetectorType;
	private MeituAiEngine mAiEngine;
	/**
	 * Tells unregisterModule whether there is a registration to undo.
	 */
	private boolean mHaveRegisteredModel = false;
	private HashSet<Integer> mRequireTypes;

	protected MBCAiEngine(int type, MTAiEngineOption option, HashSet<Integer> requireTypes) {
		this.mRequireTypes = requireTypes;
		this.mRegisterOption = option;
		this.mDetectorType = type;
		// One native engine per instance; release sets it to null.
		mAiEngine = new MeituAiEngine(MteApplication.getInstance().getContext(), 0, false, NativeJNIUtil.sPrintLog ? 1 : 0);
		// 运行时读取的模型，从MTAiModel获取ModelPath
		mAiEngine.setModelDirectory("MTAiModel");
	}

	private void applyOption() {
		// The OR keeps bits already in the option, and unApplyOption later clears exactly these
		// bits: option 0b0100 with getOption 0b0011 becomes 0b0111, then 0b0100 again.
		mRegisterOption.option |= getOption();
	}

	private MTAiEngineFrame convertImgToMTAiEngineFrame(NativeBitmap bitmap) {
		MTAiEngineFrame mtAiEngineFrame = null;
		if (bitmap != null) {
			mtAiEngineFrame = new MTAiEngineFrame();
			mtAiEngineFrame.firstFrame = true; // 标志第一帧图
			mtAiEngineFrame.captureFrame = true; // 标志需要拍照的那帧
			mtAiEngineFrame.colorImage = MTAiEngineImage.createImageFromFormatBytePointer(bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixelsPointer(), 1, 1,
					bitmap.getWidth() * 4);
		}
		return mtAiEngineFrame;
	}

	private MTAiEngineFrame convertImgToMTAiEngineFrame(Bitmap bitmap) {
		MTAiEngineFrame mtAiEngineFrame = null;
		if (bitmap != null) {
			mtAiEngineFrame = new MTAiEngineFrame();
			mtAiEngineFrame.firstFrame = true; // 标志第一帧图
			mtAiEngineFrame.captureFrame = true; // 标志需要拍照的那帧
			mtAiEngineFrame.colorImage = MTAiEngineImage.createImageFromBitmap(bitmap);
		}
		return mtAiEngineFrame;
	}

	/**
	 * Called before every run, and the flag is reset first so a failed registration leaves
	 * unregisterModule with nothing to undo.
	 */
	private boolean registerModule() {
		mHaveRegisteredModel = false;
		if (mAiEngine.registerModule(mDetectorType, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0) {
			mHaveRegisteredModel = true;
			return true;
		}
		return false;
	}

	private void unApplyOption() {
		mRegisterOption.option &= ~getOption();
	}

	public MTAiEngineResult detectImg(NativeBitmap nativeBitmap, MTAiEngineResult preResult) {
		// A null bitmap gives a null frame and so a null result.
		MTAiEngineFrame mtAiEngineFrame = convertImgToMTAiEngineFrame(nativeBitmap);
		if (mtAiEngineFrame == null) {
			return null;
		}
		MTAiEngineResult mtAiEngineResult = detectMTAiEngineFrame(mtAiEngineFrame, preResult);
		// The frame's image is released and the frame cleared after the run, whether or not
		// detection produced a result.
		MTAiEngineImage mtAiEngineImage = mtAiEngineFrame.colorImage;
		if (mtAiEngineImage != null) {
			mtAiEngineImage.release();
		}
		mtAiEngineFrame.clearFrame();
		return mtAiEngineResult;
	}

	protected MTAiEngineResult detectMTAiEngineFrame(MTAiEngineFrame engineFrame, MTAiEngineResult preResult) {
		if (engineFrame == null || mAiEngine == null || engineFrame.colorImage == null) {
			return null;
		}

		// The option bits must be applied before registerModule reads mRegisterOption. They are
		// removed after the run so the option returns to its prior value.
		beforeDetect(engineFrame, preResult);
		applyOption();
		registerModule();
		MTAiEngineResult mtAiEngineResult = mAiEngine.run(engineFrame, mDetectOption);
		unApplyOption();
		afterDetect();

		return mtAiEngineResult;
	}

	public HashSet<Integer> getRequires() {
		// Delegates to the subclass with the types passed at construction.
		return getRequires(mRequireTypes);
	}

	protected abstract long getOption();

	protected abstract HashSet<Integer> getRequires(HashSet<Integer> requireTypes);

	/**
	 * True only when the result holds at least one face.
	 */
	protected boolean haveFace(MTAiEngineResult engineResult) {
		if (engineResult != null
				&& engineResult.faceResult != null
				&& engineResult.faceResult.faces != null
				&& engineResult.faceResult.faces.length > 0) {
			return true;
		}
		return false;
	}

	protected void beforeDetect(MTAiEngineFrame engineFrame, MTAiEngineResult preResult) {
	}

	protected void afterDetect() {
	}

	/**
	 * The instance is single-use: once mAiEngine is null, detectMTAiEngineFrame returns null.
	 */
	public void release() {
		unregisterModule();
		mAiEngine.release();
		mAiEngine = null;
	}

	boolean unregisterModule() {
		if (!mHaveRegisteredModel) {
			return true;
		}
		// The flag stays set if unregistering fails, and the method then returns false.
		if (mAiEngine.unregisterModule(mDetectorType) == 0) {
			mHaveRegisteredModel = false;
		}

		return !mHaveRegisteredModel;
	}
}
